/*
 * A single shared bridge object exposed to the agreement WebView's JavaScript. StartActivity
 * registers itself through setActivity before the page loads, and the two annotated methods pass
 * page actions on to it.
 */
package com.caltebex.sdk.manager.intf;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

public class JavaScriptInterface {

    private static JavaScriptInterface _instance = new JavaScriptInterface();
    // Held weakly, so the shared instance does not keep a finished activity alive.
    private WeakReference<IGameActivity> activity = new WeakReference<>(null);

    public static JavaScriptInterface Instance() {
        return _instance;
    }

    public void setActivity(IGameActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * WebView calls annotated methods on its own background thread, not the UI thread, which is
     * why StartGame posts its work to the UI thread.
     */
    @JavascriptInterface
    public void OnExitGame() {
        activity.get().ExitGame();
    }

    @JavascriptInterface
    public void OnStartGame() {
        activity.get().StartGame();
    }
}
