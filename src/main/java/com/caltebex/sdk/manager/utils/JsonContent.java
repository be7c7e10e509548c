/*
 * Wraps a single key and value in a JSONObject and keeps its serialized text. If put throws, the
 * exception is only printed and create returns {}.
 */
package com.caltebex.sdk.manager.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A key and value pair as JSON text.
 */
public class JsonContent {

    private final String content;

    private JsonContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public static class Builder {
        private final JSONObject jo = new JSONObject();

        /**
         * Holds one pair per instance: there is no append, so each further key needs its own
         * Builder.
         */
        public Builder(String key, Object value) {
            try {
                jo.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public JsonContent create() {
            return new JsonContent(jo.toString());
        }
    }
}
