package com.ElriRio.AnimalPlanet;

public final class R {
    public static final class color {
        public static final int chooseArrow = 2130771968;
        public static final int chooseText = 2130771969;
        public static final int colorBrown = 2130771970;
        public static final int colorWebView = 2130771971;
        public static final int otherArrow = 2130771972;
        public static final int otherText = 2130771973;
    }

    public static final class drawable {
        public static final int anp_bell = 2130837504;
        public static final int anp_clock = 2130837505;
        public static final int anp_cloud = 2130837506;
        public static final int anp_event = 2130837507;
        public static final int anp_heart = 2130837508;
        public static final int anp_message = 2130837509;
        public static final int anp_star = 2130837510;
        public static final int app_banner = 2130837511;
        public static final int bg_btns = 2130837512;
        public static final int gd_web_background = 2130837513;
        public static final int gd_web_close = 2130837514;
        public static final int gd_web_leftarrow = 2130837515;
        public static final int gd_web_progress = 2130837516;
        public static final int gd_web_progress2 = 2130837517;
        public static final int gd_web_rightarrow = 2130837518;
    }

    public static final class id {
        public static final int content = 2130903040;
        public static final int gd_web_exit = 2130903041;
        public static final int gd_web_left = 2130903042;
        public static final int gd_web_progress = 2130903043;
        public static final int gd_web_right = 2130903044;
        public static final int gd_web_titleText = 2130903045;
        public static final int gd_web_webview = 2130903046;
        public static final int webActivity = 2130903047;
    }

    public static final class layout {
        public static final int embedded_web = 2130968576;
        public static final int gdtool_loading = 2130968577;
    }

    public static final class mipmap {
        public static final int app_icon = 2131034112;
        public static final int app_icon_round = 2131034113;
    }

    public static final class string {
        public static final int app_name = 2131099648;
        public static final int game_view_content_description = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int BaseUnityTheme = 2131165185;
        public static final int Theme_Transparent = 2131165186;
        public static final int Transparent = 2131165187;
        public static final int UnityThemeSelector = 2131165188;
        public static final int UnityThemeSelector_Translucent = 2131165189;
        public static final int gdtool_LoadingDialog = 2131165190;
    }
}
