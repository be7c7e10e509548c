package com.caltebex.sdk.manager.objs;

import com.caltebex.sdk.manager.utils.JsonUtil;

public class NotiferParam {

    private int id;
    private String title;
    private String content;
    /**
     * Seconds from the send call to the notification.
     */
    private int delayed;

    /**
     * Falls back to an empty NotiferParam when parsing yields null.
     */
    public static NotiferParam valueOf(String source) {
        Object obj = JsonUtil.JsToObj(NotiferParam.class, source);
        if (null == obj)
            return new NotiferParam();
        return (NotiferParam) obj;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getDelayed() {
        return delayed;
    }
}
