package com.valvirio.android_googleplay.StarOceanj;

import jb.Aska.AskaActivity;

/**
 * The launcher activity: the engine's NativeActivity. It also holds the push token that the
 * Firebase services store.
 */
public class SOAActivity extends AskaActivity {
	public static String token;

	static {
		AppConstants.initialize();
	}
}
