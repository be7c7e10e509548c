package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (not rebuilt): an empty FrameLayout. What the engine
 * would receive is printed to standard output, one line each.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /**
     * What the game's scripts receive: the GameObject, its method and the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    public void resume() {
        print("resume");
    }

    public void pause() {
        print("pause");
    }

    public void quit() {
        print("quit");
    }

    public void lowMemory() {
        print("lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        print("configurationChanged");
    }

    public void windowFocusChanged(boolean hasFocus) {
        print("windowFocusChanged " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        print("injectEvent key " + event.getKeyCode());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        print("injectEvent motion " + event.getAction());
        return true;
    }

    private static void print(String call) {
        System.out.println("UnityPlayer " + call);
    }
}
