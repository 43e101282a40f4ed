package com.valvirio.android_googleplay.StarOceanj;

import android.os.Build;
import android.view.KeyEvent;

/**
 * SDK thresholds and key codes read by AskaActivity and KeyboardActivity. A class that reads them
 * runs initialize() in its static block first.
 */
public final class AppConstants {
	public static int realSizeMinSdk; // Display.getRealSize
	public static int rawSizeMinSdk; // the hidden Display.getRawWidth and getRawHeight
	public static int materialDesignMinSdk;
	public static int submitKeyCode; // the key that submits text entry

	public static void initialize() {
		realSizeMinSdk = Build.VERSION_CODES.JELLY_BEAN_MR1;
		rawSizeMinSdk = Build.VERSION_CODES.HONEYCOMB_MR2;
		materialDesignMinSdk = Build.VERSION_CODES.LOLLIPOP;
		submitKeyCode = KeyEvent.KEYCODE_ENTER;
	}
}
