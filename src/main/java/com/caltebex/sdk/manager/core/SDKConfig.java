/*
 * Holds string constants: names prefixed U3D for the game-side manager object and its result
 * methods, and keys for channel settings such as app id, key, secret and channel tag.
 */
package com.caltebex.sdk.manager.core;

public class SDKConfig {

    //接口：
    public static final String U3D_SDK_MANAGER = "SDKManager";

    /**
     * Each result name pairs with one family of SDKChannel callbacks: init, login, logout, pay and
     * verified info.
     */
    public static final String U3D_INIT_RESULT = "InitResult";
    public static final String U3D_LOGIN_RESULT = "LoginResult";
    public static final String U3D_LOGOUT_RESULT = "LogoutResult";
    public static final String U3D_PAY_RESULT = "PayResult";
    public static final String U3D_DO_LOG = "DoLog";
    public static final String U3D_DO_SCREEN_SHOT = "DoScreenShot";
    public static final String U3D_GET_VERIFIEDINFO = "GetVerifiedInfoResult";

    //数据：
    public static final String WM_GAME_CALLBACK_URL = "WM_GAME_CALLBACK_URL";   // SDK游戏后台调用URL
    /**
     * Most setting keys share the SDK_ prefix; the callback URL and channel id keys use WM_GAME_
     * instead.
     */
    public static final String IS_ONLINE = "SDK_IS_ONLINE";     // 是否是线上环境
    public static final String VERSION_TYPE = "SDK_VERSION_TYPE";   // 游戏版本分包标识

    public static final String COMPANY_NAME = "SDK_COMPANY_NAME";   // 游戏公司名
    public static final String APP_EXTRA = "SDK_APP_EXTRA";   // 游戏扩展信息
    public static final String APP_ID = "SDK_APP_ID";   // 游戏id
    public static final String APP_KEY = "SDK_APP_KEY";   // 游戏key
    public static final String APP_SECRET = "SDK_APP_SECRET";   // 游戏密钥
    public static final String NEED_SPLASH = "SDK_NEED_SPLASH"; // 是否需要SDK启动页
    /**
     * The channel id key is WM_GAME_SDK_TYPE, not an SDK_ name, so look it up by this constant and
     * not by prefix.
     */
    public static final String CHANNEL_ID = "WM_GAME_SDK_TYPE"; // 渠道id
    public static final String CHANNEL_TAG = "SDK_CHANNEL_TAG";   // 具体渠道标识 各SDK自定义
    public static final String GAME_ACTIVITY = "SDK_GAME_ACTIVITY"; //游戏Activity
    /**
     * Unlike the other entries, this holds a class name as its value, not a lookup key.
     */
    public static final String GAME_ACTIVITY_NAME = "com.caltebex.sdk.manager.intf.GameActivity";  //默认的GameActivity类名
    public static final String APP_SERVER = "SDK_APP_SERVER";


}
