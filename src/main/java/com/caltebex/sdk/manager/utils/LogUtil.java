/*
 * Passes tag and message unchanged to android.util.Log at info, debug or error level.
 */
package com.caltebex.sdk.manager.utils;

import android.util.Log;

/**
 * Android log output, one method per level.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
