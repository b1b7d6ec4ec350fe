// Stand-in for Unity's player, which hosts the game: only the activity that it hands to plug-ins.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
