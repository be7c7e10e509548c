package com.caltebex.sdk.openapi.core;

public class Logger {

    public static String TAG = "SDKOpenApi";

    public static void i(String msg) {
        com.caltebex.sdk.manager.utils.LogUtil.i(TAG, msg);
    }

    public static void d(String msg) {
        com.caltebex.sdk.manager.utils.LogUtil.d(TAG, msg);
    }

    public static void e(String msg) {
        com.caltebex.sdk.manager.utils.LogUtil.e(TAG, msg);
    }

}
