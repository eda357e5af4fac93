package com.lanralor.gdtool;

public final class R {

    private R() {
    }

    public static final class color {

        public static final int chooseArrow = 0x7f010000;
        public static final int chooseText = 0x7f010001;
        public static final int colorBrown = 0x7f010002;
        public static final int colorWebView = 0x7f010003;
        public static final int otherArrow = 0x7f010004;
        public static final int otherText = 0x7f010005;

        private color() {
        }
    }

    public static final class drawable {

        public static final int bg_btns = 0x7f020008;
        public static final int gd_web_background = 0x7f020009;
        public static final int gd_web_close = 0x7f02000a;
        public static final int gd_web_leftarrow = 0x7f02000b;
        public static final int gd_web_progress = 0x7f02000c;
        public static final int gd_web_progress2 = 0x7f02000d;
        public static final int gd_web_rightarrow = 0x7f02000e;

        private drawable() {
        }
    }

    public static final class id {

        public static final int content = 0x7f030000;
        public static final int gd_web_exit = 0x7f030001;
        public static final int gd_web_left = 0x7f030002;
        public static final int gd_web_progress = 0x7f030003;
        public static final int gd_web_right = 0x7f030004;
        public static final int gd_web_titleText = 0x7f030005;
        public static final int gd_web_webview = 0x7f030006;
        public static final int webActivity = 0x7f030007;

        private id() {
        }
    }

    public static final class layout {

        public static final int embedded_web = 0x7f040000;
        public static final int gdtool_loading = 0x7f040001;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f060000;

        private string() {
        }
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f070000;
        public static final int Theme_Transparent = 0x7f070002;
        public static final int Transparent = 0x7f070003;
        public static final int gdtool_LoadingDialog = 0x7f070006;

        private style() {
        }
    }
}
