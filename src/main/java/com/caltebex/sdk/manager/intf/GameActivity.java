/*
 * Hosts the Unity player as the activity's whole content view and passes most lifecycle callbacks
 * to the SDKManager singleton and, where it has a matching call, to the player. SDK setup happens
 * here unless the manifest meta-data flag SDK_NEED_INIT_FIRST is true; in that case
 * GameApplication runs onInit at process start. With GameApplication as the application class,
 * onInit therefore runs before the manager's onCreate. An optional splash image sits over the
 * player from creation until hideSplashView removes it. Key and motion input goes into the player,
 * and the public methods below give the game layer access to SDKManager features.
 */
package com.caltebex.sdk.manager.intf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.caltebex.sdk.manager.core.SDKLogger;
import com.caltebex.sdk.manager.core.SDKManager;
import com.caltebex.sdk.manager.utils.AppUtil;

/**
 * 主Activity，负责调度管理
 */

public class GameActivity extends Activity {

    /**
     * Set only when a splash is shown, and only while the splash is still on screen.
     */
    private ImageView imageView;
    /**
     * Non-null exactly while the splash overlay is attached to the player; hideSplashView clears
     * it.
     */
    private View splashView;

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the default of false, this activity does the SDK setup; GameApplication checks the
        // same flag the other way round.
        boolean needInitFirst = AppUtil.getMetaData(this.getApplicationContext()).getBoolean("SDK_NEED_INIT_FIRST",false);
        if (!needInitFirst) {
            SDKManager.getInstance().onInit(this.getApplication());
        }

        // Must run before setContentView below, because Android rejects window feature requests
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SDKManager.getInstance().onCreate(this);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The layout, view id and drawable are looked up by name in the app's own package at
        // runtime, so resources named wmcy_activity_splash and wmcy_img_splash must exist there.
        if(SDKManager.getInstance().isNeedSplash()){
            SDKLogger.i("need show logo");
            int layoutId = getResources().getIdentifier("wmcy_activity_splash","layout",this.getPackageName());
            LayoutInflater inflater = LayoutInflater.from(this);
            splashView = inflater.inflate(layoutId, null);
            int imgId = getResources().getIdentifier("wmcy_img_splash","id",this.getPackageName());
            imageView = splashView.findViewById(imgId);
            int resId =  getResources().getIdentifier("wmcy_img_splash", "drawable",this.getPackageName());
            imageView.setImageResource(resId);
            // The splash is added as a child of the player, so it draws over the Unity surface
            // until removed.
            mUnityPlayer.addView(splashView);
        }
    }

    /**
     * Can be called from any thread: the removal is posted to the UI thread, and the null check
     * with reset makes repeat calls do nothing.
     */
    public void hideSplashView(){
        if(SDKManager.getInstance().isNeedSplash()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(splashView!=null){
                        mUnityPlayer.removeView(splashView);
                        splashView = null;
                    }
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls return this one, not the launch
        // intent.
        setIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();

        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();

        if(mUnityPlayer!=null){
            mUnityPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        // The SDK is told about stop and destroy before the framework's own handling, the reverse
        // of the start-side callbacks.
        SDKManager.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The manager is shut down before the player quits and before super.onDestroy.
        SDKManager.getInstance().onDestroy();

        if(mUnityPlayer!=null){
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if(mUnityPlayer!=null){
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the running-critical level reaches the player; every other trim level goes only to
        // the framework.
        if(level==ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL){
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SDKManager.getInstance().onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);

        if(mUnityPlayer!=null){
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by default; what happens is
        // left to SDKManager.
        SDKManager.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(mUnityPlayer!=null){
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events, which carry key repeats or character strings, go straight to the
        // player. All other keys take normal dispatch and reach onKeyDown or onKeyUp, which also
        // inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    //供游戏层调用的接口
    public void doInit() {
        SDKManager.getInstance().doInit();
    }

    public void doLogin() {
        SDKManager.getInstance().doLogin();
    }
    public void doGetVerifiedInfo() { SDKManager.getInstance().doGetVerifiedInfo(); }
    public void doLoginEx(String extra) { SDKManager.getInstance().doLoginEx(extra); }
    public void doPay(String data) {
        SDKManager.getInstance().doPay(data);
    }
    public void doReport(String dataString) {
        SDKManager.getInstance().doReport(dataString);
    }
    public void doLogout() {
        SDKManager.getInstance().doLogout();
    }
    public void doExit() {
        SDKManager.getInstance().doExit();
    }
    public void doNotiferSend(String data) { SDKManager.getInstance().doNotiferSend(data);}

    /**
     * The overload is chosen by the type of the default value; for example getMetaData("KEY", 0)
     * uses the int version.
     */
    public String getMetaData(String key,String defaultVal){
        return SDKManager.getInstance().getMetaData(key,defaultVal);
    }
    public int getMetaData(String key,int defaultVal){
        return SDKManager.getInstance().getMetaData(key,defaultVal);
    }
    public boolean getMetaData(String key,boolean defaultVal){
        return SDKManager.getInstance().getMetaData(key,defaultVal);
    }
    public String getVersionName(){
        return SDKManager.getInstance().getVersionName();
    }
    public int getVersionCode(){
        return SDKManager.getInstance().getVersionCode();
    }
    public String getAppName(){
        return SDKManager.getInstance().getAppName();
    }
    /**
     * doCopy, doShake and doToast call manager methods whose names lack the do prefix.
     */
    public void doCopy(String stringContent) {
        SDKManager.getInstance().copy(stringContent);
    }
    public void doShake() {
        SDKManager.getInstance().shake();
    }
    public void doToast(String content){
        SDKManager.getInstance().toast(content);
    }
    public void doShare(String shareParam){
        SDKManager.getInstance().doShare(shareParam);
    }
    public String getManufacturer(){
        return SDKManager.getInstance().getManufacturer();
    }
    public String getModel(){
        return SDKManager.getInstance().getModel();
    }
    public String getMacAddress(){
        return SDKManager.getInstance().getMacAddress();
    }
    /**
     * Returns SDKManager.getDeviceId under a different name.
     */
    public String getDeviceId_2(){
        return SDKManager.getInstance().getDeviceId();
    }
    public long getTotalMemory(){
        return SDKManager.getInstance().getTotalMemory();
    }
    //获取IMEI
    public String getIMEI(){
        return SDKManager.getInstance().getIMEI();
    }
    //提交截图数据
    public void setScreenShotData(byte[] data){
        SDKManager.getInstance().setScreenShotData(data);
    }
    //日志相关，如果需要可以直接调用SDKLogger，也可以在这里添加接口给Unity调用
    public void logAction(String action,String module){
        SDKManager.getInstance().logAction(action,module);
    }
}
