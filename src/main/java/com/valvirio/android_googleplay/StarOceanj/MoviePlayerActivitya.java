/*
 * Declares one static native method that takes and returns an int.
 */
package com.valvirio.android_googleplay.StarOceanj;

public
class
	MoviePlayerActivitya
{
	public static native int a(int id);
}
