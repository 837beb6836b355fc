package com.ralvotix.guidepagerlib;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020034;
        public static final int shape_indicator_selected_oval=0x7f02006e;
        public static final int shape_indicator_selected_rect=0x7f02006f;
        public static final int shape_indicator_unselected_oval=0x7f020070;
        public static final int shape_indicator_unselected_rect=0x7f020071;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0089;
        public static final int indicatorGroup_lib=0x7f0c0088;
        public static final int viewPager_lib=0x7f0c0087;
    }
    public static final class layout {
        public static final int viewpager_main=0x7f030025;
    }
    public static final class menu {
        public static final int main=0x7f0b0005;
    }
    public static final class string {
        public static final int action_settings=0x7f08007e;
        public static final int app_name=0x7f08007d;
        public static final int hello_world=0x7f08007f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090002;
        public static final int AppTheme=0x7f090000;
    }
}
