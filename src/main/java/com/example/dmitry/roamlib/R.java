package com.example.dmitry.roamlib;

public final class R {

    public static final class dimen {
        public static int activity_horizontal_margin = 2130837504;
        public static int activity_vertical_margin = 2130837505;
    }

    public static final class attr {
    }

    public static final class string {
        public static int action_settings = 2130903040;
        public static int app_name = 2130903041;
    }

    public static final class style {
        public static int AppBaseTheme = 2130968576;
        public static int AppTheme = 2130968577;
    }
}
