/*
 * Describes the outcome of SDK initialization as a code, a message, a raw SDK code and optional
 * extra JSON. Constructors chain, each setting one field on top of the shorter form. Factories
 * give code 0 for success and 1 for failure, and valueOf maps either a JSON string or a raw SDK
 * result code onto an instance.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * <h1>THE INIT RESULT.</h1>
 */

public class InitResult {

    // 0: 成功；1：失败
    private int code = 9;
    private String message = "";
    private int uniqueCode;
    private JSONObject extraInfo;

    /**
     * Leaves code at its field default of 9, which no factory produces, with an empty message and
     * uniqueCode 0; valueOf(String) returns this when parsing yields null.
     */
    public InitResult() {
        super();
    }

    public InitResult(int code) {
        this();
        this.code = code;
    }

    public InitResult(int code, String message) {
        this(code);
        this.message = message;
    }

    public InitResult(int code, String message, int uniqueCode) {
        this(code, message);
        this.uniqueCode = uniqueCode;
    }

    public static InitResult getSuccess() {
        return new InitResult(0, "初始化成功");
    }

    public static InitResult getFailure() {
        return new InitResult(1, "初始化失败");
    }

    public static InitResult getFailure(int code, String reason) {
        // The caller's code appears only inside the message text, e.g. reason "timeout" with code
        // 3 ends the message in "timeout(3)", while the result code stays 1.
        return new InitResult(1, "初始化失败，错误信息：" + reason + "(" + code + ")");
    }

    public static InitResult valueOf(String source) {
        Object obj = JsonUtil.JsToObj(InitResult.class, source);
        if (null == obj)
            return new InitResult();
        return (InitResult) obj;
    }

    /**
     * Only SDKResult.PAY_INIT_SUCCESS maps to code 0 and any other SDK code maps to 1; the raw
     * sdkCode is kept in uniqueCode and its SDKResult.getMessage text becomes the message.
     */
    public static InitResult valueOf(int sdkCode) {
        int code = 0;
        switch (sdkCode) {
            case SDKResult.PAY_INIT_SUCCESS:
                code = 0;
                break;
            default:
                code = 1;
                break;
        }
        return new InitResult(code, SDKResult.getMessage(sdkCode), sdkCode);
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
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

    public int getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(int uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
