/*
 * Wraps a single integer login type that is read from and written to JSON through JsonUtil;
 * valueOf returns a default instance with loginType 0 when parsing yields null.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class LoginParam {

    private int loginType;

    public static LoginParam valueOf(String source) {
        Object obj = JsonUtil.JsToObj(LoginParam.class, source);
        if (null == obj)
            return new LoginParam();
        return (LoginParam) obj;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
