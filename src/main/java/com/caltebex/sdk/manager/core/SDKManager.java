/*
 * Bridges a Unity game to a channel SDK class that it loads by reflection, using settings from
 * application meta-data. onInit, called once with the Application, reads those settings, starts
 * the OAID lookup and creates the channel Core object. Lifecycle callbacks and do* requests are
 * then forwarded to that object by method name through callChannel, and the do* requests are
 * posted to the activity's UI thread first. Results go back to Unity as UnitySendMessage calls to
 * a game object named "SDKManager". onCreate must run before any do* method, getResources or
 * getDrawableId, because they use the stored activity.
 */
package com.caltebex.sdk.manager.core;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.caltebex.sdk.manager.intf.GameActivity;
import com.caltebex.sdk.manager.objs.ComData;
import com.caltebex.sdk.manager.objs.LoginParam;
import com.caltebex.sdk.manager.objs.NotiferParam;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.support.AppIdsUpdater;
import com.caltebex.sdk.manager.support.MiitHelper;
import com.caltebex.sdk.manager.utils.AppUtil;
import com.caltebex.sdk.manager.utils.JsonContent;
import com.caltebex.sdk.manager.utils.ReflexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicReference;

public class SDKManager {
    private Application application;
    private Context context;
    /**
     * Set on the first onInit call, even in secondary processes, so any later call returns at
     * once.
     */
    private boolean initFlag;
    private boolean isOnLine;
    private String versionType;
    private String channelTag;
    private int channelId;
    private boolean needSplash;

    private GameActivity activity;
    private Class<?> channelClass;
    private Object channelObj;
    /**
     * OAID from the asynchronous lookup. It stays "" until the callback delivers a value, and
     * getIMEI falls back to it.
     */
    private String oaid = "";

    private SDKManager(){}

    private static class SDKManagerHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and JVM class
         * initialization makes that creation happen once across threads.
         */
        private static final SDKManager INSTANCE = new SDKManager();
    }

    public static final SDKManager getInstance() {
        return SDKManagerHolder.INSTANCE;
    }

    public void onInit(Application application){
        if (initFlag) return;
        initFlag = true;

        this.application = application;
        this.context = application.getApplicationContext();

        // Secondary processes stop here, so they never load the channel; every callChannel there
        // logs "channel load fail" and returns.
        if (!AppUtil.isMainProcess(this.context)) return;

        // Each value comes from application meta-data. A missing key, or a value of another type,
        // yields the default shown: with no SDK_CHANNEL_TAG the tag is "analog".
        this.isOnLine = getMetaData("SDK_IS_ONLINE", false);
        this.versionType = getMetaData("SDK_VERSION_TYPE", "Debug");
        this.channelTag = getMetaData("SDK_CHANNEL_TAG", "analog");
        this.channelId = getMetaData("WM_GAME_SDK_TYPE", 0);
        this.needSplash = getMetaData("SDK_NEED_SPLASH", false);

        /// 初始化移动安全联盟OAID库
        MiitHelper miit = new MiitHelper();
        // The callback may arrive after onInit returns, so oaid is read later rather than here; a
        // null oaid is stored as "".
        miit.getDeviceIds(this.context, new AppIdsUpdater() {
            @Override
            public void OnIdsAvailed(boolean isSupport, String oaid) {
                SDKLogger.i("isSupport = " + isSupport + " oaid = " + oaid);
                SDKManager.this.oaid = (oaid == null ? "" : oaid);
            }
        });

        // Tag "analog" resolves to com.caltebex.channel.analog.Core, which needs a no-argument
        // constructor. If loading fails, channelObj stays null and callChannel treats the channel
        // as not loaded.
        if (this.channelObj == null) {
            try {
                this.channelClass = Class.forName("com.caltebex.channel." + this.channelTag + ".Core");
                this.channelObj = this.channelClass.newInstance();
            } catch (Exception e) {
                SDKLogger.e("create Channel Core error" + e.getMessage());
                e.printStackTrace();
            }
        }

        // Runs after the attempt to create the channel object, so a failed load only produces a
        // log line here.
        this.callChannel("onInit");
    }


    /**
     * Central dispatch: logs the name, then passes the class, object, method name, declared
     * parameter types and values to ReflexUtil. Any exception from the lookup or from the channel
     * method is logged and not rethrown, so a channel that lacks a method leaves the caller
     * running.
     */
    private void callChannel(String method, Class<?>[] types, Object[] values){
        SDKLogger.i("channel call=>" + method);
        if(this.channelClass == null || this.channelObj == null){
            SDKLogger.e("channel load fail");
            return;
        }

        try {
            ReflexUtil.methodInvoke(this.channelClass, this.channelObj, method, types, values);
        } catch (Exception e) {
            SDKLogger.e("channel call fail=>" + method);
            e.printStackTrace();
        }
    }

    /**
     * The declared type given here, such as Intent.class, is what the channel method's signature
     * must match, not the runtime class of value.
     */
    private void callChannel(String method, Class<?> type, Object value){
        this.callChannel(method, new Class<?>[]{type}, new Object[]{value});
    }

    private void callChannel(String method){
        this.callChannel(method, new Class<?>[]{}, new Object[]{});
    }

    public void onTerminate(){
        this.callChannel("onTerminate");
    }

    public void onCreate(GameActivity activity){
        // Stored before the notifier is initialized and the channel is told, so the channel and
        // later do* calls can reach the activity.
        this.activity = activity;
        SDKNotifer.getInstance().init(this.activity);
        this.callChannel("onCreate");
    }

    public void onNewIntent(Intent intent){
        this.callChannel("onNewIntent", Intent.class, intent);
    }

    public void onStart(){
        this.callChannel("onStart");
    }

    public void onRestart(){
        this.callChannel("onRestart");
    }

    public void onResume(){
        this.callChannel("onResume");
    }

    public void onPause(){
        this.callChannel("onPause");
    }

    public void onStop(){
        this.callChannel("onStop");
    }

    public void onDestroy(){
        // Unregisters the notification receiver and cancels shown notifications before the channel
        // sees onDestroy.
        SDKNotifer.getInstance().clear();
        this.callChannel("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        this.callChannel("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class},
                new Object[]{requestCode, resultCode, data});
    }

    public void onConfigurationChanged(Configuration newConfig){
        this.callChannel("onConfigurationChanged", Configuration.class, newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        this.callChannel("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class},
                new Object[]{requestCode, permissions, grantResults});
    }

    public void onBackPressed(){
        this.callChannel("onBackPressed");
    }

    public void doInit(){
        // Requests from Unity may arrive on another thread. The channel call is posted to the
        // activity's UI thread, and this method returns before it runs.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doInit");
            }
        });
    }

    public void doLogin(){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doLogin");
            }
        });
    }

    public void doLoginEx(final String params){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLogger.i("doLoginEx=>" + params);
                SDKManager.this.callChannel("doLoginEx", LoginParam.class, LoginParam.valueOf(params));
            }
        });
    }

    public void doPay(final String params){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLogger.i("doPay=>" + params);
                PayParam param = PayParam.valueOf(params);
                // The serial number is the current Unix time in seconds, from getTimeStamp.
                param.setSerialNo(SDKManager.this.getTimeStamp());
                // Looks up a per-goods channel pay id under "SDK_PAY_ID_" plus the goods id; goods
                // id "g1" reads the key "SDK_PAY_ID_g1".
                String payId = SDKManager.this.getMetaData("SDK_PAY_ID_" + param.getGoodsId(), "");
                if(!payId.equals("") && payId.length() > 1) {
                    // Drops the first character of the stored value, so "x1001" becomes "1001". A
                    // value of one character or none leaves the pay id unset.
                    param.setPayId(payId.substring(1));
                    SDKLogger.i("doPay=>" +
                            new JsonContent.Builder("channel payId", param.getPayId()).create().getContent());
                }

                SDKManager.this.callChannel("doPay", PayParam.class, param);
            }
        });
    }

    public void doLogout(){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doLogout");
            }
        });
    }

    public void doReport(final String params){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLogger.i("doReport=>" + params);
                SDKManager.this.callChannel("doReport", ComData.class, ComData.valueOf(params));
            }
        });
    }

    public void doExit(){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doExit");
            }
        });
    }

    /**
     * Not posted to the UI thread: send only schedules a Timer, and the broadcast fires later on
     * that timer's thread.
     */
    public void doNotiferSend(final String params){
        SDKLogger.i("doNotiferSend=>" + params);
        SDKNotifer.getInstance().send(NotiferParam.valueOf(params));
    }

    public void doShare(final String data){
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doShare", String.class, data);
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public GameActivity getActivity() {
        return this.activity;
    }

    public String getChannelTag() {
        return this.channelTag;
    }

    public int getChannelId(){
        return this.channelId;
    }

    public String getVersionType() {
        return versionType;
    }

    public boolean isOnLine() {
        return this.isOnLine;
    }

    /**
     * Case-sensitive match. Because versionType defaults to "Debug", an app without
     * SDK_VERSION_TYPE counts as debug.
     */
    public boolean isDebug(){
        return this.versionType.equals("Debug");
    }

    public boolean isNeedSplash(){
        return needSplash;
    }

    /**
     * Each overload reads the meta-data bundle again through AppUtil and relies on Bundle
     * returning defValue when the key is absent or holds another type.
     */
    public String getMetaData(String key, String defValue){
        Bundle metaData = AppUtil.getMetaData(this.context);
        return metaData.getString(key, defValue);
    }

    public int getMetaData(String key, int defValue){
        Bundle metaData = AppUtil.getMetaData(this.context);
        return metaData.getInt(key, defValue);
    }

    public boolean getMetaData(String key, boolean defValue){
        Bundle metaData = AppUtil.getMetaData(this.context);
        return metaData.getBoolean(key, defValue);
    }

    public String getVersionName(){
        PackageInfo packageInfo = AppUtil.getPackageInfo(this.context);
        return packageInfo.versionName;
    }

    public int getVersionCode(){
        PackageInfo packageInfo = AppUtil.getPackageInfo(this.context);
        return packageInfo.versionCode;
    }

    public String getAppName(){
        PackageManager packageManager = AppUtil.getPackageManager(this.context);
        ApplicationInfo applicationInfo =  AppUtil.getApplicationInfo(this.context);
        return applicationInfo.loadLabel(packageManager).toString();
    }

    public void shake(){
        Vibrator vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern in ms: no initial delay, vibrate 1000, pause 1000, vibrate 1000. Repeat index -1
        // plays it once.
        long[] pattern = {0, 1000, 1000, 1000};
        vibrator.vibrate(pattern, -1);
    }

    public void toast(String content){
        Toast.makeText(this.context, content, Toast.LENGTH_SHORT).show();
    }

    public void copy(String content){
        ClipboardManager clipboardManager = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("content", content);
        clipboardManager.setPrimaryClip(clipData);
    }

    public String getManufacturer(){
        return Build.MANUFACTURER;
    }

    public String getModel(){
        return Build.MODEL;
    }

    public String getDeviceId(){
        String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null, in which case "" is returned.
        return (androidId == null ? "" : androidId);
    }

    public String getIMEI(){
        String imei = null;
        try{
            TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei may throw, for instance without the phone-state permission. The exception is
            // printed and imei stays null.
            imei = tm.getImei();
            SDKLogger.i("getImei =>" + imei);
        }catch(Exception e){e.printStackTrace();}

        // Falls back to the OAID, which is "" if the lookup has not reported yet.
        return (imei != null ? imei : this.oaid);
    }

    public long getTotalMemory(){
        long totalMemory = 0;
        File totalFile = new File("/proc/meminfo");
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(totalFile));
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            // Reads only the first line of /proc/meminfo and takes the number between ':' and the
            // first 'k' as the total in kB. For "MemTotal:  2048 kB" that gives 2048 * 1024 =
            // 2097152 bytes. Any read or parse failure leaves 0.
            String totalStr = bufferedReader.readLine();
            int start = totalStr.indexOf(':');
            int end = totalStr.indexOf('k');
            String totalNum = totalStr.substring(start + 1, end).trim();
            long totalKb = Long.parseLong(totalNum);
            totalMemory = totalKb * 1024;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalMemory;
    }

    public String getMacAddress(){
        String wlanMac = "";
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                byte[] macData = networkInterface.getHardwareAddress();
                if (macData == null || macData.length == 0) continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : macData) {
                    // Each byte becomes two uppercase hex digits and a colon, and the trailing
                    // colon is then removed, so bytes 0x0A,0x1B give "0A:1B".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
                String mac = builder.toString();
                String name = networkInterface.getName();

                // Only the interface named wlan0 is kept. If no such interface reports a hardware
                // address, "" is returned.
                if (name.equals("wlan0")) wlanMac = mac;
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return wlanMac;
    }

    public String getTimeStamp(){
        // Seconds, not ms: 1234567 ms gives "1234".
        long timeStamp = System.currentTimeMillis()/1000;
        return String.valueOf(timeStamp);
    }

    public String getCompanyName(){
        return this.getMetaData("SDK_COMPANY_NAME", "");
    }

    public String getAppId(){
        String appId = this.getMetaData("SDK_APP_ID", "");
        // Same rule as the pay id: a value longer than one character loses its first character, so
        // "a42" gives "42", while "" or a single character is returned unchanged.
        return (appId.length() > 1 ? appId.substring(1) : appId);
    }

    public String getAppKey(){
        // Same first-character rule as getAppId.
        String appKey = this.getMetaData("SDK_APP_KEY", "");
        return (appKey.length() > 1 ? appKey.substring(1) : appKey);
    }

    public String getAppSecret(){
        String appSecret = this.getMetaData("SDK_APP_SECRET", "");
        return (appSecret.length() > 1 ? appSecret.substring(1) : appSecret);
    }

    public String getAppExtra(){
        String appExtra = this.getMetaData("SDK_APP_EXTRA", "");
        return (appExtra.length() > 1 ? appExtra.substring(1) : appExtra);
    }

    public String getAppServer(){
        return this.getMetaData("SDK_APP_SERVER", "");
    }

    public String getCallBaclUrl(){
        return this.getMetaData("WM_GAME_CALLBACK_URL", "");
    }

    public Resources getResources(){
        // Uses the activity, so onCreate must have run.
        return AppUtil.getResources(this.activity);
    }

    public int getDrawableId(String name){
        return AppUtil.getDrawableId(this.activity, name);
    }

    /**
     * Filled from Unity through setScreenShotData and emptied by getScreenShotData. It is atomic
     * so that the two threads see each other's writes.
     */
    private final AtomicReference<byte[]> screenShotData = new AtomicReference<>();
    /**
     * Asks Unity for a screenshot, then polls once per second up to 15 times, so the caller blocks
     * for at most about 15 s. setScreenShotData ends the wait early. Null when no image came.
     */
    public byte[] getScreenShotData(){
        this.doScreenShot();
        try {
            for (int i = 0; screenShotData.get() == null && i < 15; i++) {
                Thread.sleep(1000);
            }
        }catch (Exception e){ e.printStackTrace(); }

        // Clears the slot so each delivered image is returned once, and the clone keeps the
        // caller's array separate from the stored one.
        byte[] result = screenShotData.getAndSet(null);
        return (result != null ? result.clone() : null);
    }

    /**
     * Stores a copy so later changes to the caller's array do not reach the waiting reader.
     */
    public void setScreenShotData(byte[] data){ screenShotData.set(data.clone()); }

    public void callUnity(String methodName, String content){
        SDKLogger.i(methodName + "=>" + content);
        // The target game object name is fixed; methodName must name a method on that object in
        // Unity.
        UnityPlayer.UnitySendMessage("SDKManager", methodName, content);
    }

    public void onInitResult(String result){
        this.callUnity("InitResult", result);
    }

    public void onLoginResult(String result) { this.callUnity("LoginResult", result); }

    public void onPayResult(String result){ this.callUnity("PayResult", result); }

    public void onlogoutResult(String result){
        this.callUnity("LogoutResult", result);
    }

    public void logUnity(String log){
        // Unlike callUnity, nothing is written to SDKLogger.
        UnityPlayer.UnitySendMessage("SDKManager", "DoLog", log);
    }

    public void doScreenShot(){
        // Sends an empty payload; getScreenShotData then waits for setScreenShotData to supply the
        // image.
        UnityPlayer.UnitySendMessage("SDKManager", "DoScreenShot", "");
    }

    public void onGetVerifiedInfoResult(String result) {
        callUnity("GetVerifiedInfoResult", result);
    }

    public void doGetVerifiedInfo() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKManager.this.callChannel("doGetVerifiedInfo");
            }
        });
    }

    public void logAction(final String params1, final String params2) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKLogger.i("logAction=>" + params1 + " , " + params2);
                // The channel must expose logAction(String, String) for this call to reach it.
                SDKManager.this.callChannel("logAction", new Class<?>[]{String.class, String.class}, new Object[]{params1, params2});
            }
        });
    }
}
