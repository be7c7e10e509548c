/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole reply as UTF-8 text.
 * Every failure, thrown or by status, ends in a null return.
 */
package com.caltebex.sdk.manager.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Form POSTs to a server.
 */
public class HttpUtil {

    /**
     * Returns the response body, or null when the request fails or the server answers an error.
     */
    public static String post(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Integer division by 100 keeps only the status class: 302 gives 3 and 404 gives 4.
            // Anything outside 200–299 returns null before the body is read.
            if (connection.getResponseCode() / 100 != 2) return null;

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return, so the connection is released
            // even when no body was read.
            if (connection != null) connection.disconnect();
        }
    }
}
