package com.caltebex.sdk.manager;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_web = 0x7f070000;
        public static final int agreement_activity = 0x7f070001;
        public static final int wmcy_activity_splash = 0x7f070022;
    }

    public static final class id {
        private id() {
        }

        public static final int activityWebView = 0x7f050001;
        public static final int agreementWebView = 0x7f050002;
        public static final int confirm_button = 0x7f050012;
        public static final int wmcy_img_splash = 0x7f050095;
    }
}
