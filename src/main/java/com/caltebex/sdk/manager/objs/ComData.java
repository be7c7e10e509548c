/*
 * Holds an integer data type and a JSON content object, converted to and from JSON through
 * JsonUtil. valueOf parses a string and falls back to a fresh empty instance when parsing yields
 * null, so it never hands back null itself.
 */
package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

import org.json.JSONObject;

public class ComData {

    private int dataType;
    private JSONObject content;

    public static ComData valueOf(String source) {
        Object obj = JsonUtil.JsToObj(ComData.class, source);
        if (null == obj)
            return new ComData();
        return (ComData) obj;
    }

    public JSONObject toJSONObject() {
        return JsonUtil.ObjToJo(this);
    }

    public String toJOString() {
        return this.toJSONObject().toString();
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

}
