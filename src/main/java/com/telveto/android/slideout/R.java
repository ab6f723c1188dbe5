package com.telveto.android.slideout;

public final class R {
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020033;
        public static final int ic_launcher=0x7f020034;
        public static final int slide_in=0x7f02005e;
        public static final int slide_out=0x7f02005f;
    }
    public static final class id {
        public static final int slidedout_cover=0x7f090125;
        public static final int menu_settings=0x7f090153;
        public static final int slideout_placeholder=0x7f090124;
    }
    public static final class layout {
        public static final int slideout=0x7f03002d;
    }
    public static final class menu {
        public static final int activity_main=0x7f0b0000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hello=0x7f070001;
        public static final int menu_settings=0x7f070002;
        public static final int title_activity_main=0x7f070003;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
