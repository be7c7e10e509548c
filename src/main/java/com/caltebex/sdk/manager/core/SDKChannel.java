/*
 * Base class that each channel adapter extends: the game calls its do* and lifecycle methods, and
 * subclasses override them to drive a vendor SDK. By default init, login, logout and age checks
 * report success at once, pay does nothing, and exit ends the process. Results go back through the
 * static on*Result helpers, which build a result object, serialize it with toJOString and hand the
 * string to the SDKManager singleton. Context, settings and utilities are read from SDKManager on
 * each call. Permission grant results are forwarded to a PermissionHelper that subclasses create.
 */
package com.caltebex.sdk.manager.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.caltebex.sdk.manager.intf.GameActivity;
import com.caltebex.sdk.manager.objs.ComData;
import com.caltebex.sdk.manager.objs.GetVerifiedInfoResult;
import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.LoginParam;
import com.caltebex.sdk.manager.objs.LoginResult;
import com.caltebex.sdk.manager.objs.LogoutResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;
import com.caltebex.sdk.manager.support.PermissionHelper;
import com.caltebex.sdk.manager.support.PermissionInterface;

import org.json.JSONObject;

/**
 * 游戏接入SDK的核心类，逻辑处理类，业务接口基类，
 */
public class SDKChannel implements PermissionInterface{

    /**
     * Null unless a subclass creates it; while it is null, onRequestPermissionsResult drops the
     * grant results.
     */
    protected PermissionHelper permissionHelper;

    // START 业务接口

    /**
     * 初始化方法，完成后，调用 @onInitResult 回调通知游戏方
     */
    public void onInit() {

    }

    /**
     * Lifecycle hooks are empty, so subclasses override only the ones their SDK needs.
     */
    public void onCreate() {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    }

    public void onTerminate() {

    }

    public void onBackPressed() {

    }

    /**
     * Default init succeeds at once without touching any SDK.
     */
    public void doInit(){
        onInitResultSuccess();
    }

    /**
     * 执行登录动作，SDK需调用 @onLoginResultSuccess 或 @onLoginResultFailure 回调游戏
     */
    public void doLogin(){
        // Without an override, login succeeds with no user id, token or extra info.
        onLoginResultSuccess();
    }

    public void doGetVerifiedInfo(){
        // Reports a fixed age of 18, passed as a string.
        onGetVerifiedInfoResultSuccess("18");
    }

    /**
     * 扩展预留执行登录方法，支持改变登录方式，或其他业务扩展
     */
    public void doLoginEx(LoginParam loginParam){
        // The login parameter is ignored by default, so this behaves like doLogin.
        onLoginResultSuccess();
    }

    /**
     * 执行支付动作，结果需调用 @onPayResult 回调给游戏方
     */
    public void doPay(PayParam payParam){

    }

    /**
     * 执行登出，通过 @onLogoutResult 回调给游戏方
     */
    public void doLogout(){
        onLogoutResultSuccess();
    }

    /**
     * 退出游戏
     */
    public void doExit(){
        // Default exit shows no SDK exit dialog and ends the process directly.
        finalExit();
    }


    // END 业务接口 ----------------------------------------------------------------------------------

    // START 统计接口

    /**
     * 各SDK渠道只完成各自入口数据接入，供游戏方在合适的流程节点进行统计
     */
    public void logAction(String eventName, String eventParam){

    }

    public void doReport(ComData comData){

    }

    // END 统计接口 ----------------------------------------------------------------------------------


    public Application getApplication(){return SDKManager.getInstance().getApplication();}

    /**
     * Each accessor asks the SDKManager singleton at call time; nothing is cached in the channel.
     */
    public Context getContext() {
        return SDKManager.getInstance().getContext();
    }

    public GameActivity getActivity() {
        return SDKManager.getInstance().getActivity();
    }

    protected String  getChannelTag() {
        return SDKManager.getInstance().getChannelTag();
    }

    protected int getChannelId() {
        return SDKManager.getInstance().getChannelId();
    }

    protected boolean isOnLine() {
        return SDKManager.getInstance().isOnLine();
    }

    protected boolean isDebug() {
        return SDKManager.getInstance().isDebug();
    }

    protected String getAppName() {
        return SDKManager.getInstance().getAppName();
    }

    protected String getCompanyName() {
        return SDKManager.getInstance().getCompanyName();
    }

    protected String getAppId() {
        return SDKManager.getInstance().getAppId();
    }

    protected String getAppKey() {
        return SDKManager.getInstance().getAppKey();
    }

    protected String getAppSecret() {
        return SDKManager.getInstance().getAppSecret();
    }

    protected String getAppExtra() {
        return SDKManager.getInstance().getAppExtra();
    }

    protected String getAppServer() {
        return SDKManager.getInstance().getAppServer();
    }

    protected String getTimeStamp(){
        return SDKManager.getInstance().getTimeStamp();
    }

    protected Resources getResources() {
        return SDKManager.getInstance().getResources();
    }

    protected int getDrawableId(String icon_name) {
        return SDKManager.getInstance().getDrawableId(icon_name);
    }

    protected void toast(String msg) {
        SDKManager.getInstance().toast(msg);
    }

    protected byte[] getScreenShotData(){
        return SDKManager.getInstance().getScreenShotData();
    }

    public void finalExit(){
        // The activity is finished first, then System.exit(0) ends the whole process, so nothing
        // after a finalExit call runs.
        getActivity().finish();
        System.exit(0);
    }


    // 业务方法，回调结果给游戏方 ---------------------------------------------------------------------

    public static void onInitResult(InitResult initResult) {
        SDKManager.getInstance().onInitResult(initResult.toJOString());
    }

    public static void onInitResultSuccess() {
        onInitResult(InitResult.getSuccess());
    }

    public static void onInitResultFailure() {
        onInitResult(InitResult.getFailure());
    }

    public static void onInitResultFailure(String msg) {
        // A failure with only a message uses error code 9; the failure with only an int sends an
        // empty message instead.
        onInitResult(InitResult.getFailure(9, msg));
    }

    public static void onInitResultFailure(int errorCode) {
        onInitResult(InitResult.getFailure(errorCode, ""));
    }

    public static void onInitResultFailure(String msg, int errorCode) {
        onInitResult(InitResult.getFailure(errorCode, msg));
    }

    public static void onLoginResult(LoginResult loginResult) {
        SDKManager.getInstance().onLoginResult(loginResult.toJOString());
    }

    public static void onLoginResultSuccess() {
        onLoginResult(LoginResult.getSuccess());
    }

    public static void onLoginResultSuccess(JSONObject extraInfo) {
        // Unlike the overloads below, extraInfo is passed on without a null check.
        LoginResult loginResult = LoginResult.getSuccess();
        loginResult.setExtraInfo(extraInfo);
        onLoginResult(loginResult);
    }

    /**
     * Same as the next overload, but it leaves the channel name unset.
     */
    @Deprecated
    public static void onLoginResultSuccess(String userId, String token, JSONObject extraInfo) {
        LoginResult loginResult = LoginResult.getSuccess();
        loginResult.setUserId(userId);
        loginResult.setToken(token);
        if (extraInfo != null) {
            loginResult.setExtraInfo(extraInfo);
        }
        onLoginResult(loginResult);
    }

    public static void onLoginResultSuccess(String userId, String token,String channelTag, JSONObject extraInfo) {
        LoginResult loginResult = LoginResult.getSuccess();
        loginResult.setUserId(userId);
        loginResult.setToken(token);
        loginResult.setChannelName(channelTag);
        if (extraInfo != null) {
            loginResult.setExtraInfo(extraInfo);
        }
        onLoginResult(loginResult);
    }

    public static void onLoginResultFailure() {
        onLoginResult(LoginResult.getFailure());
    }

    public static void onLoginResultFailure(String msg) {
        onLoginResult(LoginResult.getFailure(9, msg));
    }

    public static void onLoginResultFailure(int errorCode) {
        onLoginResult(LoginResult.getFailure(errorCode, ""));
    }

    public static void onLoginResultFailure(String msg, int errorCode) {
        onLoginResult(LoginResult.getFailure(errorCode, msg));
    }

    public static void onLoginResultFailureAndStopLogin(String msg, int errorCode) {
        onLoginResult(LoginResult.getFailureAndStopLogin(errorCode, msg));
    }

    public static void onLoginResultCancel() {
        onLoginResult(LoginResult.getCancel());
    }

    public static void onPayResult(PayResult payResult) {
        SDKManager.getInstance().onPayResult(payResult.toJOString());
    }

    public static void onPayResult(int code, String msg) {
        onPayResult(new PayResult(code, msg));
    }

    public static void onPayResultSuccess(String order_no, JSONObject extraInfo) {
        // Pay result codes used here: 0 success, 1 failure, 2 cancel; the success message is
        // fixed.
        PayResult payResult = new PayResult(0, "支付成功");
        payResult.setOrderNo(order_no);
        if (extraInfo != null) {
            payResult.setExtraInfo(extraInfo);
        }
        onPayResult(payResult);
    }

    public static void onPayResultSuccess(String order_no) {
        onPayResultSuccess(order_no, null);
    }

    public static void onPayResultFailure() {
        onPayResult(1, "支付失败");
    }

    public static void onPayResultFailure(String msg) {
        // Failure overloads change only the text, e.g. msg timeout with code 5 gives
        // 支付失败，错误信息：timeout(5); the result code stays 1.
        onPayResult(1, "支付失败，错误信息：" + msg);
    }

    public static void onPayResultFailure(int errorCode) {
        onPayResult(1, "支付失败，错误编码：" + errorCode);
    }

    public static void onPayResultFailure(String msg, int errorCode) {
        onPayResult(1, "支付失败，错误信息：" + msg + "(" + errorCode + ")");
    }

    public static void onPayResultCancel() {
        onPayResult(2, "支付取消");
    }

    public static void onPayResultCancel(String msg) {
        onPayResult(2, "支付取消，错误信息：" + msg);
    }

    public static void onLogoutResult(LogoutResult logoutResult) {
        SDKManager.getInstance().onlogoutResult(logoutResult.toJOString());
    }

    public static void onLogoutResult(int result, String errorMsg) {
        onLogoutResult(new LogoutResult(result, errorMsg));
    }

    public static void onLogoutResultSuccess() {
        // Logout uses the same codes as pay: 0 success, 1 failure.
        onLogoutResult(0, "注销成功");
    }

    public static void onLogoutResultSuccess(String msg) {
        onLogoutResult(0, msg);
    }

    public static void onLogoutResultFailure() {
        onLogoutResult(1, "注销失败");
    }

    public static void onLogoutResultFailure(String msg) {
        onLogoutResult(1, "注销失败，错误信息：" + msg);
    }

    public static void onLogoutResultFailure(int errorCode) {
        onLogoutResult(1, "注销失败，错误编码：" + errorCode);
    }

    public static void onLogoutResultFailure(String msg, int errorCode) {
        onLogoutResult(1, "注销失败，错误信息：" + msg + "(" + errorCode + ")");
    }

    public static void onGetVerifiedInfoResultSuccess(String age) {
        // The age string is wrapped into a success result; the other three verified-info variants
        // carry no payload.
        SDKManager.getInstance().onGetVerifiedInfoResult(GetVerifiedInfoResult.getSuccess(age).toJOString());
    }

    public static void onGetVerifiedInfoResultFailtureAndResume() {
        SDKManager.getInstance().onGetVerifiedInfoResult(GetVerifiedInfoResult.getFailtureAndResume().toJOString());
    }

    public static void onGetVerifiedInfoResultFailtureAndStop() {
        SDKManager.getInstance().onGetVerifiedInfoResult(GetVerifiedInfoResult.getFailtureAndStop().toJOString());
    }

    public static void onNoVerifiedInfoResult() {
        SDKManager.getInstance().onGetVerifiedInfoResult(GetVerifiedInfoResult.getNoVerifiedInfoResult().toJOString());
    }

    // 权限获取------------------------

    @Override
    public void requestPermissionsSuccess() {
        // Only logs by default; subclasses that must act after a grant override this, as the
        // Xiaomi channel does.
        SDKLogger.i("user grant all permissions");
    }

    @Override
    public void requestPermissionsFail() {
        SDKLogger.i("user not grant permissions try open setting frame");
        // On refusal the user sees a long toast and is sent to this app's system settings page,
        // built from a package: URI of the activity's package name.
        Toast.makeText(getActivity(), "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        getActivity().startActivity(intent);
    }

    @Override
    public String[] getPermissions(){
        // Default set asked for by channels that do not override it.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public int getPermissionsRequestCode(){
        // Fixed request code 1024, supplied to the permission helper through PermissionInterface.
        return 1024;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults){
        // Guard for channels that never created a helper.
        if (permissionHelper != null) {
            permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
