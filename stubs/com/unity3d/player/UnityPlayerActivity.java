package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity, a host that is not here: the engine (its native
 * libraries and game data) is not rebuilt, so this is a plain activity that the game screen extends.
 */
public class UnityPlayerActivity extends Activity {
}
