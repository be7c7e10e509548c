/*
 * Sends info, debug and error messages to LogUtil under the shared TAG, which any caller can
 * reassign because it is public and not final.
 */
package com.caltebex.sdk.openapi.core;

import com.caltebex.sdk.manager.utils.LogUtil;

public class Logger {

    public static String TAG = "SDKOpenApi";

    public static void i(String msg) {
        LogUtil.i(TAG, msg);
    }

    public static void d(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }

}
