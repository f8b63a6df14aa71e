package com.raldalia;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int icon_smail = 2130837736;
    }

    public static final class id {
        public static final int action_settings = 2131363036;
    }

    public static final class layout {
        public static final int activity_main = 2130903066;
    }

    public static final class menu {
        public static final int main = 2131623937;
    }

    public static final class string {
        public static final int action_settings = 2131492975;
        public static final int app_name = 2131492988;
        public static final int hello_world = 2131493211;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558410;
        public static final int AppTheme = 2131558411;
        public static final int BasicFillTx = 2131558412;
    }
}
