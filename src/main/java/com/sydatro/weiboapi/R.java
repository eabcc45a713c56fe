package com.sydatro.weiboapi;

public final class R {
    public static final class color {
        public static final int no_back;
        static {
            no_back = 2131296273;
        }
    }

    public static final class drawable {
        public static final int close_weibo = 2130837594;
        public static final int ic_launcher = 2130837668;
    }

    public static final class id {
        public static final int webView_closed;
        public static final int webView_web;
        static {
            webView_closed = 2131231444;
            webView_web = 2131231443;
        }
    }

    public static final class layout {
        public static final int webview;
        static {
            webview = 2130903197;
        }
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class style {
        public static final int dialog;
        static {
            dialog = 2131165191;
        }
    }

}
