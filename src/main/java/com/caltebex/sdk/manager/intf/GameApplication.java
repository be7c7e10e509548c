/*
 * Initializes SDKManager at process start when meta-data SDK_NEED_INIT_FIRST is true, so setup
 * runs before any activity exists. Also passes termination to the manager.
 */
package com.caltebex.sdk.manager.intf;

import android.app.Application;

import com.caltebex.sdk.manager.core.SDKManager;
import com.caltebex.sdk.manager.utils.AppUtil;

/**
 * 自定义Application，在下面生命周期回调里依次调用SDKManager对应的方法
 */

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        boolean needInitFirst = AppUtil.getMetaData(this.getApplicationContext()).getBoolean("SDK_NEED_INIT_FIRST",false);
        // This is the inverse of GameActivity's check, so onInit runs in exactly one of the two
        // places.
        if (needInitFirst) {
            SDKManager.getInstance().onInit(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        SDKManager.getInstance().onTerminate();
    }
}
