/*
 * Holds the app's C2D_MESSAGE permission name as a string in a nested permission class.
 */
package com.valvirio.android_googleplay.StarOceanj;

public final class Manifest {
	public static final class permission {
		private static String c2dMessagePermission = "com.valvirio.android_googleplay.StarOceanj.permission.C2D_MESSAGE";
	}
}
