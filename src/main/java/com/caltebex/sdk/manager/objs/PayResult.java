/*
 * Reports a payment outcome as a status code, a message, a raw SDK code, two order numbers, a
 * transParam string and optional extra JSON. Chained constructors layer fields over the defaults.
 * valueOf(int) maps a raw SDK code to a status code, while valueOf(String) and toJSONObject move
 * instances to and from JSON through JsonUtil.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

/**
 * <h1>THE PAY RESULT.</h1>
 */

public class PayResult {

    // 0: 成功；1：失败
    private int code = 9;
    private String message = "";
    /**
     * Defaults to SDKResult.SYSTEM_ERROR, so a result that never receives an SDK code reports that
     * value rather than 0.
     */
    private int uniqueCode = SDKResult.SYSTEM_ERROR;
    /**
     * The string fields start empty, so their getters return empty strings rather than null until
     * a setter or constructor stores something else.
     */
    private String orderNo = "";
    private String wmcyOrderNo = "";
    private String transParam = "";
    private JSONObject extraInfo;

    public PayResult() {
        super();
    }

    public PayResult(int code) {
        this();
        this.code = code;
    }

    public PayResult(int code, String message) {
        this(code);
        this.message = message;
    }

    /**
     * Chosen when the third argument is a String; an int third argument selects the uniqueCode
     * constructor below instead.
     */
    public PayResult(int code, String message, String orderNo) {
        this(code, message);
        this.orderNo = orderNo;
    }

    public PayResult(int code, String message, int uniqueCode) {
        this(code, message);
        this.uniqueCode = uniqueCode;
    }

    public static PayResult valueOf(String source) {
        Object obj = JsonUtil.JsToObj(PayResult.class, source);
        if (null == obj)
            return new PayResult();
        return (PayResult) obj;
    }

    /**
     * PAY_SUCCESS maps to 0, PAY_USER_CANCEL to 2 and any other SDK code to 1; the SDK code itself
     * goes into uniqueCode and its SDKResult.getMessage text becomes the message.
     */
    public static PayResult valueOf(int sdkCode) {
        int code = 0;
        switch (sdkCode) {
            case SDKResult.PAY_SUCCESS:
                code = 0;
                break;
            case SDKResult.PAY_USER_CANCEL:
                code = 2;
                break;
            default:
                code = 1;
                break;
        }
        return new PayResult(code, SDKResult.getMessage(sdkCode), sdkCode);
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getTransParam() {
        return transParam;
    }

    public void setTransParam(String transParam) {
        this.transParam = transParam;
    }

    public String getWmcyOrderNo() {
        return wmcyOrderNo;
    }

    public void setWmcyOrderNo(String wmcyOrderNo) {
        this.wmcyOrderNo = wmcyOrderNo;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
