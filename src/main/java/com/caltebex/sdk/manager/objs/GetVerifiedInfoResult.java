/*
 * Carries the outcome of a verified-info query as a status code, a message, an age string and
 * optional extra JSON. The static factories fix the code: 0 with an age from getSuccess, 1 and 2
 * from the two failure factories, and 9 with an empty message from getNoVerifiedInfoResult.
 * toJSONObject and toJOString serialize whatever the fields hold at call time through JsonUtil.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class GetVerifiedInfoResult {

    @Deprecated
    private String token;
    private int code;
    private String age;
    @Deprecated
    private String userId;
    /**
     * Starts empty, but both constructors overwrite it with the argument, so a null errorMsg
     * leaves it null.
     */
    private String message = "";
    private JSONObject extraInfo;

    public GetVerifiedInfoResult(int errorCode, String errorMsg, String age) {
        super();
        this.code = errorCode;
        this.message = errorMsg;
        this.age = age;
    }

    /**
     * Leaves age null; every factory except getSuccess builds its result through this constructor.
     */
    public GetVerifiedInfoResult(int errorCode, String errorMsg) {
        super();
        this.code = errorCode;
        this.message = errorMsg;
    }

    public static GetVerifiedInfoResult getSuccess(String age) {
        return new GetVerifiedInfoResult(0, "登录成功", age);
    }

    public static GetVerifiedInfoResult getFailtureAndResume() {
        return new GetVerifiedInfoResult(1, "登录失败");
    }

    public static GetVerifiedInfoResult getFailtureAndStop() {
        return new GetVerifiedInfoResult(2, "登录失败");
    }

    public static GetVerifiedInfoResult getNoVerifiedInfoResult() {
        return new GetVerifiedInfoResult(9, "");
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

    public String getAge() {
        return age;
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

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
