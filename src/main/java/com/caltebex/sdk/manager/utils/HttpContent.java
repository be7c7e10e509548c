/*
 * Builds a form body by appending URL-encoded key=value pairs to one StringBuilder, separated by
 * '&'. create turns the text into an immutable HttpContent.
 */
package com.caltebex.sdk.manager.utils;

import java.net.URLEncoder;

/**
 * Key and value pairs as a URL-encoded form body, "appid=..&version=..".
 */
public class HttpContent {

    private final String content;

    private HttpContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public static class Builder {
        private final StringBuilder body = new StringBuilder();

        public Builder(String key, String value) {
            append(key, value);
        }

        public Builder append(String key, String value) {
            // The '&' goes in only before the second and later pairs. So new
            // Builder("a","1").append("b","x y") gives a=1&b=x+y, and a null value gives "b=".
            if (body.length() > 0) body.append('&');
            try {
                body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        public HttpContent create() {
            return new HttpContent(body.toString());
        }
    }
}
