/*
 * Holds fixed integer resource identifiers so other code can refer to them by name. They are
 * grouped into nested holder classes for layouts, view ids, colors, styleable attribute arrays
 * with their index constants, and one raw entry. Every value is a literal written here rather than
 * read from a generated resource class. Each must therefore equal the identifier the app build
 * actually assigns, and a changed resource set needs these numbers updated by hand. The int fields
 * are compile-time constants that Java copies into the classes that use them, so callers must also
 * be recompiled after a value changes.
 */
package com.obdera.basemodule;

/**
 * Declared final and made only of static members, so fields are reached through the class name,
 * for example ResourceIds.IdResources.webview.
 */
public final class ResourceIds {

    // layout资源
    public final static class LayoutResources {
        /**
         * Every value in this layout group starts with 0x7f04, while the id group uses 0x7f10,
         * colors 0x7f0e, styleable attributes 0x7f01 and the raw entry 0x7f08, so a value pasted
         * into the wrong group shows by its prefix.
         */
        public static final int activity_base = 0x7f040033;
        public static final int activity_baseweb_layout = 0x7f040035;
        public static final int activity_camera = 0x7f04003a;
        public static final int activity_capture = 0x7f04003b;
        /**
         * This is a separate entry from activity_base above despite the similar name; each name
         * carries its own value, here 0x7f04011e against 0x7f040033.
         */
        public static final int base_activity_layout = 0x7f04011e;
        public static final int exitdialog_view = 0x7f04021e;
        public static final int fragment_baseweb_layout = 0x7f040235;
        public static final int image_pager_layout = 0x7f0402c1;
        public static final int navigation_bar = 0x7f0403ed;
        public static final int update_layout = 0x7f040580;
        public static final int xlistview_footer = 0x7f0405f0;
        public static final int xlistview_header = 0x7f0405f1;
    }

    // id资源
    public final static class IdResources {
        /**
         * Listing order is not numeric order, for example base_content (0x7f10011f) comes before
         * base_title (0x7f10011e), so nothing should assume the values rise down the list.
         */
        public static final int about_app_content = 0x7f100000;
        public static final int about_app_icon = 0x7f100001;
        public static final int about_app_name = 0x7f100002;
        public static final int about_app_version = 0x7f100003;
        public static final int auto = 0x7f10006a;
        public static final int auto_focus = 0x7f100008;
        public static final int backButton = 0x7f100009;
        public static final int decode = 0x7f10000b;
        public static final int decode_failed = 0x7f10000c;
        public static final int decode_succeeded = 0x7f10000d;
        public static final int encode_failed = 0x7f10000e;
        public static final int encode_succeeded = 0x7f10000f;
        public static final int feedback_btn_commit = 0x7f100015;
        public static final int feedback_contact = 0x7f100016;
        public static final int feedback_content = 0x7f100017;
        public static final int gridview = 0x7f100018;
        public static final int item_touch_helper_previous_elevation = 0x7f10001d;
        public static final int launch_product_query = 0x7f10001e;
        public static final int leftButton = 0x7f10001f;
        public static final int nextButton = 0x7f100021;
        public static final int playButton = 0x7f100022;
        public static final int player_txt_biger = 0x7f100023;
        public static final int player_txt_smaller = 0x7f100024;
        public static final int previousButton = 0x7f100025;
        public static final int progressTextView = 0x7f100026;
        public static final int quit = 0x7f100029;
        public static final int restart_preview = 0x7f10002a;
        public static final int return_scan_result = 0x7f10002b;
        public static final int rightButton = 0x7f10002c;
        public static final int scrollview = 0x7f10002d;
        public static final int search_book_contents_failed = 0x7f10002e;
        public static final int search_book_contents_succeeded = 0x7f10002f;
        public static final int showToolButton = 0x7f100030;
        public static final int speedButton = 0x7f100031;
        public static final int titleTextView = 0x7f100036;
        public static final int titlebarTextView = 0x7f100037;
        public static final int trackSeekbar = 0x7f100038;
        public static final int webview = 0x7f10003d;
        /**
         * base_content and base_title sit one apart in value but in reverse order of listing; each
         * is looked up by its own name only.
         */
        public static final int base_content = 0x7f10011f;
        public static final int base_title = 0x7f10011e;
        public static final int web_error_layout = 0x7f100120;
        public static final int web_error_msg = 0x7f100121;
        public static final int web_error_retry = 0x7f100122;
        public static final int web_progressBar = 0x7f100123;
        public static final int base_web_wenView = 0x7f100124;
        public static final int base_web_title_view = 0x7f100125;
        public static final int web_bar_title = 0x7f100126;
        public static final int web_bar_left = 0x7f100127;
        public static final int web_bar_right = 0x7f100128;
        public static final int iv_right = 0x7f100129;
        /**
         * The name navigation_bar also appears in LayoutResources with a different value
         * (0x7f0403ed there, 0x7f1003b5 here), so the enclosing class in the qualified name
         * decides which one a caller gets.
         */
        public static final int navigation_bar = 0x7f1003b5;
        public static final int bar_left = 0x7f1003b6;
        public static final int bar_right = 0x7f1006f4;
        public static final int bar_title = 0x7f100170;
        public static final int top_layout = 0x7f1001ec;
        public static final int ll_navigation_bar = 0x7f10013e;
        public static final int tv_open_light = 0x7f10013f;
        public static final int scan_help_txt = 0x7f100140;
        public static final int surfaceview = 0x7f10013c;
        public static final int viewfinderview = 0x7f10013d;
        public static final int dialog_title = 0x7f1004b9;
        public static final int dialog_lin = 0x7f100760;
        public static final int dialog_msg = 0x7f100761;
        public static final int dialog_line = 0x7f100762;
        public static final int dialog_buttom = 0x7f100763;
        /**
         * dilog_left and dilog_right are spelled as written here, and callers must use these exact
         * names.
         */
        public static final int dilog_left = 0x7f100764;
        public static final int dilog_right = 0x7f100765;
        public static final int update_close = 0x7f1010ef;
        public static final int update_version = 0x7f1010f0;
        public static final int update_message = 0x7f1010f1;
        public static final int update_btn = 0x7f1010f2;
        public static final int xlistview_footer_content = 0x7f10121e;
        public static final int xlistview_footer_progressbar = 0x7f10121f;
        public static final int xlistview_footer_hint_textview = 0x7f101220;
        public static final int xlistview_header_content = 0x7f101222;
        public static final int xlistview_header_userinfo = 0x7f101221;
        public static final int xlistview_header_hint_textview = 0x7f101223;
        public static final int xlistview_header_arrow = 0x7f101224;
        public static final int xlistview_header_progressbar = 0x7f101225;
        public static final int xlistview_header_text = 0x7f101226;
        public static final int xlistview_header_time = 0x7f101227;
        public static final int ivPoint = 0x7f1006f5;
        public static final int image_viewpager = 0x7f100915;
        public static final int image_doteroot = 0x7f100916;
    }

    // 颜色值
    public final static class ColorResources {
        /**
         * These fields hold resource identifiers, not color values; blue_249ff6 is 0x7f0e0046, and
         * the actual color has to be resolved through the app resources.
         */
        public static final int white = 0x7f0e033b;
        public static final int black = 0x7f0e003b;
        public static final int transparent = 0x7f0e032e;
        /**
         * The hex text in a name such as blue_249ff6 or blue_30b7f1 is only part of the name; the
         * value stored is the identifier on the line.
         */
        public static final int blue_249ff6 = 0x7f0e0046;
        public static final int blue_30b7f1 = 0x7f0e0047;
        public static final int jpush_item_background = 0x7f0e019b;
        public static final int jpush_msg_title_color = 0x7f0e019d;
        public static final int jpush_msg_time_color = 0x7f0e019c;
        public static final int jpush_msg_view_back = 0x7f0e019e;
        public static final int message_list_item_black = 0x7f0e01e6;
        public static final int message_list_item_gray = 0x7f0e01e7;
        public static final int result_view = 0x7f0e0288;
        public static final int result_image_border = 0x7f0e0283;
        public static final int result_minor_text = 0x7f0e0284;
        public static final int result_points = 0x7f0e0286;
        public static final int even_line = 0x7f0e014f;
        public static final int odd_line = 0x7f0e0237;
        public static final int status_text = 0x7f0e02c5;
        public static final int status_view = 0x7f0e02c6;
        public static final int title_bar_bg_color = 0x7f0e031d;
        public static final int viewfinder_mask = 0x7f0e0338;
        public static final int navy = 0x7f0e0208;

        public static final int corner_color = 0x7f0e00fd;
        public static final int viewfinder_frame = 0x7f0e0336;
        public static final int viewfinder_laser = 0x7f0e0337;
        public static final int laser_color = 0x7f0e01a0;
        public static final int result_point_color = 0x7f0e0285;
        public static final int result_text = 0x7f0e0287;
        public static final int possible_result_points = 0x7f0e026a;
        public static final int encode_view = 0x7f0e014d;

        public static final int help_view = 0x7f0e018a;
        public static final int help_button_view = 0x7f0e0189;
        public static final int share_view = 0x7f0e02b8;
        public static final int share_text = 0x7f0e02b7;

        public static final int sbc_header_view = 0x7f0e0292;
        public static final int sbc_header_text = 0x7f0e0291;
        public static final int sbc_layout_view = 0x7f0e0293;
        public static final int sbc_list_item = 0x7f0e0294;
        public static final int sbc_page_number_text = 0x7f0e0295;
        public static final int sbc_snippet_text = 0x7f0e0296;

        public static final int contents_text = 0x7f0e00f8;
        public static final int list_driver_color = 0x7f0e01c0;
    }

    //styleable
    public final static class Styleable {
        /**
         * Each int[] lists attribute identifiers in ascending order, and the int constants after
         * it are positions in that array. A TypedArray from Android's obtainStyledAttributes
         * follows the same order, so CircleImageView_border_color = 1 reads the slot for
         * 0x7f0100f1. Only slots 0 and 1 of the six here have named index constants.
         */
        public static final int[] CircleImageView = {
                0x7f0100f0, 0x7f0100f1, 0x7f0100f2, 0x7f0100f3,
                0x7f0100f4, 0x7f0100f5
        };
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_border_color = 1;

        /**
         * The six index constants, 0 to 5, map to the six entries in order, for example
         * FancyCoverFlow_maxRotation = 3 reads the slot for 0x7f01013a.
         */
        public static final int[] FancyCoverFlow = {
                0x7f010137, 0x7f010138, 0x7f010139, 0x7f01013a,
                0x7f01013b, 0x7f01013c
        };
        public static final int FancyCoverFlow_unselectedAlpha = 0;
        public static final int FancyCoverFlow_unselectedSaturation = 1;
        public static final int FancyCoverFlow_unselectedScale = 2;
        public static final int FancyCoverFlow_maxRotation = 3;
        public static final int FancyCoverFlow_scaleDownGravity = 4;
        public static final int FancyCoverFlow_actionDistance = 5;
        /**
         * Two entries: GifView_scale = 0 reads the slot for 0x7f010155, and GifView_gif = 1 reads
         * the slot for 0x7f010156.
         */
        public static final int[] GifView = {0x7f010155, 0x7f010156};
        public static final int GifView_scale = 0;
        public static final int GifView_gif = 1;

        /**
         * The first two entries have a different high part from the rest, and they are the slots
         * given the android_ prefixed names: orientation at index 0, and descendantFocusability at
         * index 1, which is declared further down at the end of this class.
         */
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f01019e, 0x7f01019f,
                0x7f0101a0, 0x7f0101a1
        };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
        /**
         * The index constants below are declared out of order but cover 0 through 8 once each. For
         * example, ViewfinderView_laser_color = 1 reads the slot for 0x7f01022d and
         * ViewfinderView_label_text_size = 8 reads the slot for 0x7f010234. A new attribute needs
         * a new array entry and a matching index.
         */
        public static final int[] ViewfinderView = {
                0x7f01022c, 0x7f01022d, 0x7f01022e, 0x7f01022f,
                0x7f010230, 0x7f010231, 0x7f010232, 0x7f010233,
                0x7f010234
        };
        public static final int ViewfinderView_result_color = 5;
        public static final int ViewfinderView_corner_color = 0;
        public static final int ViewfinderView_frame_color = 2;
        public static final int ViewfinderView_mask_color = 3;
        public static final int ViewfinderView_result_point_color = 4;
        public static final int ViewfinderView_laser_color = 1;
        public static final int ViewfinderView_label_text = 7;
        public static final int ViewfinderView_label_text_color = 6;
        public static final int ViewfinderView_label_text_size = 8;

        /**
         * Fills index 1 of the RecyclerView array above, the slot for 0x010100f1.
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
    }

    /**
     * Holds the single raw entry, beep, under its own 0x7f08 prefix.
     */
    public final static class RawResources {
        public static final int beep = 0x7f080001;

    }
}
