/*
 * Holds int constants in two nested holder classes: Layout, named after screen, dialog,
 * notification and player layouts, and Id, named after views and other identifiers. Nothing here
 * runs; other code only reads the values. Every field is a static final int set from a literal, so
 * javac copies each value into any class that reads it. A changed value therefore reaches only
 * callers that are recompiled. Because they are compile-time constants, the fields can also serve
 * as switch case labels.
 */
package com.obdera.classplayer;

/**
 * Only groups the two nested classes, so a reader writes ClassPlayerResources.Layout.name or
 * ClassPlayerResources.Id.name; it has no fields or methods of its own.
 */
public final class ClassPlayerResources {
    /**
     * Every value here starts with 0x7f04, and the values rise in the same order as the
     * alphabetically listed names. They are not contiguous, though, so a constant can't be worked
     * out from its neighbour by adding one.
     */
    public static final class Layout {
        public static final int abc_action_bar_title_item = 0x7f040002;
        public static final int abc_action_bar_up_container = 0x7f040003;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f040004;
        public static final int abc_action_menu_item_layout = 0x7f040005;
        public static final int abc_action_menu_layout = 0x7f040006;
        public static final int abc_action_mode_bar = 0x7f040007;
        public static final int abc_action_mode_close_item_material = 0x7f040008;
        public static final int abc_activity_chooser_view = 0x7f040009;
        public static final int abc_activity_chooser_view_list_item = 0x7f04000a;
        public static final int abc_alert_dialog_button_bar_material = 0x7f04000b;
        public static final int abc_alert_dialog_material = 0x7f04000c;
        /**
         * Example of a gap: abc_alert_dialog_material above is 0x7f04000c and this is 0x7f04000e,
         * so 0x7f04000d is used by no field in this class.
         */
        public static final int abc_dialog_title_material = 0x7f04000e;
        public static final int abc_expanded_menu_layout = 0x7f04000f;
        public static final int abc_list_menu_item_checkbox = 0x7f040010;
        public static final int abc_list_menu_item_icon = 0x7f040011;
        public static final int abc_list_menu_item_layout = 0x7f040012;
        public static final int abc_list_menu_item_radio = 0x7f040013;
        public static final int abc_popup_menu_header_item_layout = 0x7f040014;
        public static final int abc_popup_menu_item_layout = 0x7f040015;
        public static final int abc_screen_content_include = 0x7f040016;
        public static final int abc_screen_simple = 0x7f040017;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f040018;
        public static final int abc_screen_toolbar = 0x7f040019;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f04001a;
        public static final int abc_search_view = 0x7f04001b;
        public static final int abc_select_dialog_material = 0x7f04001c;
        /**
         * The sequence jumps here from 0x7f04001c on the line above to 0x7f040033, a gap of 0x17,
         * or 23 values, that no field in this class fills.
         */
        public static final int activity_base = 0x7f040033;
        /**
         * The eight dl_ and dlplayer_ entries run without gaps from 0x7f0401e1 to 0x7f0401e8. They
         * are the only unbroken run of that length in this class besides the abc_ block.
         */
        public static final int dl_audioplay_activity = 0x7f0401e1;
        public static final int dl_class_player_activiry = 0x7f0401e2;
        public static final int dl_controller_view = 0x7f0401e3;
        public static final int dl_paper_view = 0x7f0401e4;
        public static final int dl_small_player_activity = 0x7f0401e5;
        public static final int dl_system_player_activiry = 0x7f0401e6;
        public static final int dlplayer_loading_view = 0x7f0401e7;
        public static final int dlplayer_next_layout = 0x7f0401e8;
        public static final int mediacontroller = 0x7f0403b8;
        /**
         * The notification entries are not contiguous: 0x7f04044c, 0x7f04044d and 0x7f04044e are
         * adjacent, then 0x7f040450, 0x7f040455, 0x7f040457 and 0x7f040458 follow with gaps.
         */
        public static final int notification_media_action = 0x7f04044c;
        public static final int notification_media_cancel_action = 0x7f04044d;
        public static final int notification_template_big_media = 0x7f04044e;
        public static final int notification_template_big_media_narrow = 0x7f040450;
        public static final int notification_template_media = 0x7f040455;
        public static final int notification_template_part_chronometer = 0x7f040457;
        public static final int notification_template_part_time = 0x7f040458;
        /**
         * Names are used exactly as spelled; a reader must write payer_base_layout, and no field
         * named differently holds this value.
         */
        public static final int payer_base_layout = 0x7f040461;
        public static final int player_error_layout = 0x7f040485;
        public static final int player_netchoose_layout = 0x7f040494;
        public static final int player_toast = 0x7f0404a4;
        public static final int player_voice_view = 0x7f0404a9;
        public static final int select_dialog_item_material = 0x7f040509;
        public static final int select_dialog_multichoice_material = 0x7f04050a;
        public static final int select_dialog_singlechoice_material = 0x7f04050b;
        public static final int support_simple_spinner_dropdown_item = 0x7f040541;
    }

    /**
     * Every value here starts with 0x7f10 rather than the 0x7f04 of Layout, so no Id constant
     * equals a Layout constant in this file. Names are sorted alphabetically, but the values are
     * not sorted. For example, action0 is 0x7f100dc9 while the next entry, action_bar, is the
     * smaller 0x7f1000c3. Any lookup by value must scan rather than rely on order.
     */
    public static final class Id {
        /**
         * Numerically this sits beside cancel_action (0x7f100dca) and
         * status_bar_latest_event_content (0x7f100dcb), although the listing puts them far apart.
         */
        public static final int action0 = 0x7f100dc9;
        public static final int action_bar = 0x7f1000c3;
        public static final int action_bar_activity_content = 0x7f100004;
        public static final int action_bar_container = 0x7f1000c2;
        public static final int action_bar_root = 0x7f1000be;
        public static final int action_bar_spinner = 0x7f100005;
        public static final int action_bar_subtitle = 0x7f1000a1;
        public static final int action_bar_title = 0x7f1000a0;
        public static final int action_context_bar = 0x7f1000c4;
        public static final int action_divider = 0x7f100dcd;
        public static final int action_menu_divider = 0x7f100006;
        public static final int action_menu_presenter = 0x7f100007;
        public static final int action_mode_bar = 0x7f1000c0;
        public static final int action_mode_bar_stub = 0x7f1000bf;
        public static final int action_mode_close_button = 0x7f1000a2;
        public static final int activity_chooser_view_content = 0x7f1000a3;
        /**
         * Entries such as add, always, never, multiply and src_atop share one int namespace with
         * the view-style names; only the field name tells them apart.
         */
        public static final int add = 0x7f10004e;
        public static final int alertTitle = 0x7f1000b7;
        public static final int always = 0x7f10007e;
        public static final int audio_course_list = 0x7f100691;
        public static final int bar_right = 0x7f1006f4;
        public static final int base_content = 0x7f10011f;
        public static final int base_title = 0x7f10011e;
        public static final int beginning = 0x7f10008b;
        public static final int bottom = 0x7f10006f;
        public static final int bottom_bar = 0x7f10068f;
        public static final int buttonPanel = 0x7f1000aa;
        public static final int cancel_action = 0x7f100dca;
        public static final int change_model_btn = 0x7f100e3f;
        public static final int checkbox = 0x7f1000ba;
        public static final int chronometer = 0x7f100dd1;
        public static final int collapseActionView = 0x7f10008d;
        public static final int contentPanel = 0x7f1000ad;
        public static final int count_down_btn = 0x7f1006a1;
        public static final int count_down_layout = 0x7f1006a0;
        public static final int custom = 0x7f1000b4;
        public static final int customPanel = 0x7f1000b3;
        public static final int decor_content_parent = 0x7f1000c1;
        public static final int default_activity_button = 0x7f1000a6;
        public static final int disableHome = 0x7f100042;
        public static final int dl_brigth_view = 0x7f100deb;
        public static final int dl_error_player = 0x7f100de8;
        public static final int dl_net_choose = 0x7f100de9;
        public static final int dl_paper = 0x7f100697;
        public static final int dl_player_loading = 0x7f100de7;
        public static final int dl_start_view = 0x7f100dec;
        public static final int dl_surfaceView = 0x7f10068d;
        public static final int dl_tv_paper = 0x7f100696;
        public static final int dlplayer_error_view = 0x7f100e3d;
        public static final int dlplayer_loading = 0x7f100699;
        public static final int dlplayer_netchoose = 0x7f100e6a;
        public static final int edit_query = 0x7f1000c5;
        public static final int end = 0x7f100072;
        public static final int end_padder = 0x7f100dd9;
        public static final int end_tview = 0x7f10069e;
        public static final int enter_next_btn = 0x7f1006a2;
        public static final int enter_next_layout = 0x7f10069c;
        public static final int expand_activities_button = 0x7f1000a4;
        public static final int expanded_menu = 0x7f1000b9;
        public static final int home = 0x7f100019;
        public static final int homeAsUp = 0x7f100043;
        public static final int icon = 0x7f1000a8;
        public static final int ifRoom = 0x7f10008e;
        public static final int image = 0x7f1000a5;
        public static final int info = 0x7f100dd2;
        public static final int line1 = 0x7f100b70;
        public static final int line3 = 0x7f100dd7;
        public static final int listMode = 0x7f10003f;
        public static final int list_item = 0x7f1000a7;
        public static final int lock_bar = 0x7f100695;
        public static final int media_actions = 0x7f100dcc;
        /**
         * The five mediacontroller_ values are consecutive but not in listing order. play_pause is
         * 0x7f100c36, time_current 0x7f100c37, time_total 0x7f100c38, seekbar 0x7f100c39 and
         * file_name 0x7f100c3a.
         */
        public static final int mediacontroller_file_name = 0x7f100c3a;
        public static final int mediacontroller_play_pause = 0x7f100c36;
        public static final int mediacontroller_seekbar = 0x7f100c39;
        public static final int mediacontroller_time_current = 0x7f100c37;
        public static final int mediacontroller_time_total = 0x7f100c38;
        public static final int middle = 0x7f10008c;
        public static final int multiply = 0x7f10004f;
        public static final int never = 0x7f100080;
        public static final int none = 0x7f100044;
        public static final int normal = 0x7f100040;
        public static final int paper_layout = 0x7f100694;
        public static final int parentPanel = 0x7f1000ac;
        public static final int player_audio_view = 0x7f10068e;
        public static final int player_bar_layout = 0x7f100dea;
        public static final int player_bottomView = 0x7f100693;
        public static final int player_bottom_bar = 0x7f1006a3;
        /**
         * A consecutive block runs from dlplayer_error_view 0x7f100e3d through
         * player_error_message 0x7f100e3e and change_model_btn 0x7f100e3f. It continues to
         * tv_player_re 0x7f100e40, tv_player_cancel 0x7f100e41, tv_player_reencode 0x7f100e42 and
         * tv_player_showplayurl 0x7f100e43.
         */
        public static final int player_error_message = 0x7f100e3e;
        public static final int player_loading_bar = 0x7f10069a;
        public static final int player_playview = 0x7f100692;
        public static final int progress_circular = 0x7f100027;
        public static final int progress_horizontal = 0x7f100028;
        public static final int radio = 0x7f1000bc;
        public static final int rl_parent_layout = 0x7f100635;
        public static final int screen = 0x7f100050;
        public static final int scrollIndicatorDown = 0x7f1000b2;
        public static final int scrollIndicatorUp = 0x7f1000ae;
        public static final int scrollView = 0x7f1000af;
        public static final int search_badge = 0x7f1000c7;
        public static final int search_bar = 0x7f1000c6;
        public static final int search_button = 0x7f1000c8;
        public static final int search_close_btn = 0x7f1000cd;
        public static final int search_edit_frame = 0x7f1000c9;
        public static final int search_go_btn = 0x7f1000cf;
        public static final int search_mag_icon = 0x7f1000ca;
        public static final int search_plate = 0x7f1000cb;
        public static final int search_src_text = 0x7f1000cc;
        public static final int search_voice_btn = 0x7f1000d0;
        public static final int select_dialog_listview = 0x7f1000d1;
        public static final int shortcut = 0x7f1000bb;
        public static final int showCustom = 0x7f100045;
        public static final int showHome = 0x7f100046;
        public static final int showTitle = 0x7f100047;
        public static final int small_play_view = 0x7f100698;
        public static final int spacer = 0x7f1000ab;
        public static final int split_action_bar = 0x7f100032;
        public static final int src_atop = 0x7f100051;
        public static final int src_in = 0x7f100052;
        public static final int src_over = 0x7f100053;
        public static final int status_bar_latest_event_content = 0x7f100dcb;
        public static final int submenuarrow = 0x7f1000bd;
        public static final int submit_area = 0x7f1000ce;
        public static final int tabMode = 0x7f100041;
        public static final int text = 0x7f100dd8;
        public static final int text2 = 0x7f100dd6;
        public static final int textSpacerNoButtons = 0x7f1000b1;
        public static final int time = 0x7f100382;
        public static final int title = 0x7f1000a9;
        public static final int title_template = 0x7f1000b6;
        public static final int toast_message = 0x7f100ea8;
        public static final int toolbar_view = 0x7f100690;
        public static final int top = 0x7f100077;
        public static final int topPanel = 0x7f1000b5;
        public static final int top_layout_next_notice = 0x7f10069d;
        public static final int tv_buid_tag = 0x7f100eaa;
        public static final int tv_build_num = 0x7f100eab;
        public static final int tv_loading_msg = 0x7f10069b;
        public static final int tv_net_alwayes = 0x7f100e6d;
        /**
         * With dlplayer_netchoose at 0x7f100e6a, the values 0x7f100e6b, 0x7f100e6c and 0x7f100e6d
         * for tv_net_msg, tv_net_only and tv_net_alwayes make a run of four.
         */
        public static final int tv_net_msg = 0x7f100e6b;
        public static final int tv_net_only = 0x7f100e6c;
        public static final int tv_player_cancel = 0x7f100e41;
        public static final int tv_player_re = 0x7f100e40;
        public static final int tv_player_reencode = 0x7f100e42;
        public static final int tv_player_showplayurl = 0x7f100e43;
        public static final int up = 0x7f10003b;
        public static final int useLogo = 0x7f100048;
        public static final int video_name_tview = 0x7f10069f;
        public static final int video_notice = 0x7f100ded;
        public static final int withText = 0x7f10008f;
        /**
         * wrap_content, at 0x7f100054, closes the listing, though it is far from the largest
         * value. toast_message at 0x7f100ea8 and tv_build_num at 0x7f100eab are larger.
         */
        public static final int wrap_content = 0x7f100054;
    }
}
