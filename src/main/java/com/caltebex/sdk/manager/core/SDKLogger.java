/*
 * Tags each message with SDKManager and forwards info, debug and error logs to LogUtil.
 */
package com.caltebex.sdk.manager.core;

import com.caltebex.sdk.manager.utils.LogUtil;

/**
 * Log控制
 */
public class SDKLogger {

    public static final String TAG = "SDKManager";

    public static void i(String msg){
        LogUtil.i(TAG, msg);
    }

    public static void d(String msg){
        LogUtil.d(TAG, msg);
    }

    public static void e(String msg) {
        LogUtil.e(TAG, msg);
    }
}
