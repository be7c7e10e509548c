/*
 * Holds a logout outcome as a code, a message and optional extra JSON, and converts it to and from
 * JSON with JsonUtil. Unlike the other result types here, its defaults are assigned in the
 * constructors rather than in field initializers.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class LogoutResult {

    private int code;
    private String message;
    private JSONObject extraInfo;

    /**
     * Code 9 with an empty message is the no-outcome default; valueOf(String) returns this when
     * parsing yields null.
     */
    public LogoutResult() {
        super();
        this.code = 9;
        this.message = "";
    }

    /**
     * Sets the message to empty rather than leaving it null.
     */
    public LogoutResult(int code) {
        super();
        this.code = code;
        this.message = "";
    }

    public LogoutResult(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    public static LogoutResult valueOf(String source) {
        Object obj = JsonUtil.JsToObj(LogoutResult.class, source);
        if (null == obj)
            return new LogoutResult();
        return (LogoutResult) obj;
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

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }
}
