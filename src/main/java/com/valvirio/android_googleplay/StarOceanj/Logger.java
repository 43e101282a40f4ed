/*
 * Static logging facade with level methods v, d, i, w and e, each with an optional Throwable
 * overload. Only the two-argument d forwards to android.util.Log.d. Every other overload has an
 * empty body, so its message produces no output.
 */
package com.valvirio.android_googleplay.StarOceanj;

import android.util.Log;

final class Logger {

    public static void v(String tag, String message) {
    }

    public static void v(String tag, String message, Throwable throwable) {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable throwable) {
    }

    public static void i(String tag, String message) {
    }

    public static void i(String tag, String message, Throwable throwable) {
    }

    public static void w(String tag, String message) {
    }

    public static void w(String tag, String message, Throwable throwable) {
    }

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }
}
