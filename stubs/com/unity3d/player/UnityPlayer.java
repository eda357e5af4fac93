// Stand-in for the Unity engine, which loads this library and is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    // the host sets it to the game's activity
    public static Activity currentActivity;

    // logs what the game would receive
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs, unlike Unity, which calls the GameObject's method.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
