package com.zenvirix.huahansoftcustomviewutils;

public final class R {
    public static final class attr {
        public static final int canLoop = 2130772265;
        public static final int default_panel = 2130772380;
        public static final int duration = 2130772329;
        public static final int indicatorAlign = 2130772268;
        public static final int indicatorPaddingLeft = 2130772266;
        public static final int indicatorPaddingRight = 2130772267;
        public static final int layoutManager = 2130772348;
        public static final int middle_page_cover = 2130772269;
        public static final int open_mz_mode = 2130772264;
        public static final int percent = 2130772328;
        public static final int reverseLayout = 2130772350;
        public static final int round_as_circle = 2130772340;
        public static final int round_corner = 2130772341;
        public static final int round_corner_bottom_left = 2130772344;
        public static final int round_corner_bottom_right = 2130772345;
        public static final int round_corner_top_left = 2130772342;
        public static final int round_corner_top_right = 2130772343;
        public static final int spanCount = 2130772349;
        public static final int stackFromEnd = 2130772351;
        public static final int stroke_color = 2130772346;
        public static final int stroke_width = 2130772347;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296395;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296396;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296397;
    }

    public static final class drawable {
        public static final int banner_indicator_normal = 2130837628;
        public static final int banner_indicator_selected = 2130837629;
    }

    public static final class id {
        public static final int banner_image = 2131690105;
        public static final int banner_indicator_container = 2131690104;
        public static final int behind = 2131689643;
        public static final int center = 2131689593;
        public static final int front = 2131689644;
        public static final int gone = 2131689629;
        public static final int item_touch_helper_previous_elevation = 2131689495;
        public static final int left = 2131689598;
        public static final int mzbanner_vp = 2131690103;
        public static final int right = 2131689599;
    }

    public static final class layout {
        public static final int banner_effect_layout = 2130968657;
        public static final int banner_item = 2130968658;
        public static final int banner_normal_layout = 2130968660;
    }

    public static final class string {
        public static final int app_name = 2131230804;
    }

    public static final class styleable {
        public static final int[] HHBannerView = {2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269};
        public static final int HHBannerView_canLoop = 1;
        public static final int HHBannerView_indicatorAlign = 4;
        public static final int HHBannerView_indicatorPaddingLeft = 2;
        public static final int HHBannerView_indicatorPaddingRight = 3;
        public static final int HHBannerView_middle_page_cover = 5;
        public static final int HHBannerView_open_mz_mode = 0;
        public static final int[] RCRelativeLayout = {2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347};
        public static final int RCRelativeLayout_round_as_circle = 0;
        public static final int RCRelativeLayout_round_corner = 1;
        public static final int RCRelativeLayout_round_corner_bottom_left = 4;
        public static final int RCRelativeLayout_round_corner_bottom_right = 5;
        public static final int RCRelativeLayout_round_corner_top_left = 2;
        public static final int RCRelativeLayout_round_corner_top_right = 3;
        public static final int RCRelativeLayout_stroke_color = 6;
        public static final int RCRelativeLayout_stroke_width = 7;
        public static final int[] RecyclerView = {16842948, 16842993, 2130772348, 2130772349, 2130772350, 2130772351};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] SlideDetailsLayout = {2130772328, 2130772329, 2130772380};
        public static final int SlideDetailsLayout_default_panel = 2;
        public static final int SlideDetailsLayout_duration = 1;
        public static final int SlideDetailsLayout_percent = 0;
    }
}
