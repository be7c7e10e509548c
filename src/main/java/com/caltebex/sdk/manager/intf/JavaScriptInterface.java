package com.caltebex.sdk.manager.intf;

import android.webkit.JavascriptInterface;

/**
 * This is a single shared instance. setActivity must be called before the page calls OnExitGame or
 * OnStartGame.
 */
public class JavaScriptInterface {

    private static JavaScriptInterface _instance = new JavaScriptInterface();
    private IGameActivity activity = null;

    public static JavaScriptInterface Instance() {
        return _instance;
    }

    public void setActivity(IGameActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void OnExitGame() {
        activity.ExitGame();
    }

    @JavascriptInterface
    public void OnStartGame() {
        activity.StartGame();
    }
}
