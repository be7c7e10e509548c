package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the Xiaomi game SDK's init listener.
 */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> data, int code);

    void onMiSplashEnd();
}
