/*
 * Describes a login outcome as a status code, a message, a token, a user id, a channel name and
 * optional extra JSON. The factories set code 0 for success, 1 for failure, 2 for cancel, and 1254
 * through getFailureAndStopLogin. valueOf turns a JSON string into an instance through JsonUtil,
 * and toJSONObject and toJOString serialize it back.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class LoginResult {

    // 0: 成功；1：失败
    private int code = 9;
    private String message = "";
    private String token;
    private String userId;
    private JSONObject extraInfo;
    private String channelName = "";

    /**
     * Code stays at its default of 9, which differs from every code the factories set, so a result
     * that valueOf falls back to can be told apart from a factory result.
     */
    public LoginResult() {
        super();
    }

    public LoginResult(int code) {
        this();
        this.code = code;
    }

    public LoginResult(int code, String message) {
        this(code);
        this.message = message;
    }

    public static LoginResult getSuccess() {
        return new LoginResult(0, "登录成功");
    }

    public static LoginResult getFailure() {
        return new LoginResult(1, "登录失败");
    }

    /**
     * The caller's code appears only inside the message, e.g. reason "x" with code 5 ends the
     * message in "x(5)"; the result code is still 1.
     */
    public static LoginResult getFailure(int code, String reason) {
        return new LoginResult(1, "登录失败，错误信息：" + reason + "(" + code + ")");
    }

    /**
     * Uses the same message format as getFailure(int, String), but code 1254 lets receivers tell
     * this failure apart from an ordinary code-1 failure.
     */
    public static LoginResult getFailureAndStopLogin(int code, String reason) {
        return new LoginResult(1254, "登录失败，错误信息：" + reason + "(" + code + ")");
    }

    public static LoginResult getCancel() {
        return new LoginResult(2, "登录取消");
    }

    public static LoginResult valueOf(String source) {
        Object obj = JsonUtil.JsToObj(LoginResult.class, source);
        if (null == obj)
            return new LoginResult();
        return (LoginResult) obj;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
