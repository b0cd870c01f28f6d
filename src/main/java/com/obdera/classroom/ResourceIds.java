/*
 * Holds int resource ids for drawables and strings in two nested holder classes, so that player
 * and UI code can reach them through one class. ClassroomPlayer uses some of the string ids as
 * toast messages when a downloaded video cannot be read or decrypted. Most drawable ids are
 * written as literal numbers. The last two drawables and every string id are copied from the
 * generated R class when the holder class is initialised.
 */
package com.obdera.classroom;

/**
 * Only static nested holders are declared here, so callers read an id as
 * ResourceIds.StringIds.name without creating an instance.
 */
public final class ResourceIds {
    /**
     * Drawable ids. The literal entries are compile-time constants, so any code that reads them
     * embeds the number itself rather than reading R. They point at the right image only while the
     * resource build gives that image the same id.
     */
    public static final class DrawableIds {
        /**
         * The literal entries are listed alphabetically, and their numbers rise in the same order.
         * A new literal must be the exact id of the packaged drawable, because nothing here checks
         * it against R.
         */
        public static final int common_load = 2130837971;

        public static final int dialog_loading = 2130838082;
        public static final int drop_down_list_arrow = 2130838113;
        public static final int exit_dialog_background = 2130838248;

        public static final int ic_friend_normal = 2130838425;
        public static final int ic_launcher = 2130838434;
        public static final int ic_qq_normal = 2130838451;
        public static final int ic_qqzone_normal = 2130838452;
        public static final int ic_wechat_high = 2130838465;
        public static final int ic_wechat_normal = 2130838466;
        public static final int icon_arrow = 2130838469;
        public static final int icon_new = 2130838507;
        public static final int image = 2130838542;
        public static final int image_dote_blue = 2130838547;
        public static final int image_dote_white = 2130838548;
        public static final int image_loading = 2130838550;
        public static final int image_pager_loading = 2130838553;
        public static final int jpush_icon_clock = 2130838850;
        public static final int jpush_icon_new = 2130838851;
        public static final int jpush_icon_none_data = 2130838852;

        public static final int load_err = 2130838946;
        public static final int loading_background = 2130838973;
        public static final int navigationbar_back_selector = 2130839214;
        public static final int navigationbar_share_selector = 2130839216;

        public static final int progress_blue = 2130839466;
        public static final int progress_xlistview = 2130839474;
        public static final int progressbar_bg = 2130839477;
        public static final int pubic_btn_back_highlight = 2130839488;
        public static final int pubic_btn_back_normal = 2130839489;

        public static final int public_btn_normal = 2130839498;
        public static final int public_btn_pressed = 2130839499;
        public static final int qr_scan_line = 2130839509;
        public static final int retry_background_selector = 2130839583;

        public static final int shenji_bg_bottom = 2130839747;
        public static final int shenji_bg_top = 2130839748;
        public static final int shenji_btn_closed = 2130839749;
        public static final int sx_refresh = 2130839807;

        public static final int sx_refresh_pulldown = 2130839808;

        public static final int sx_refresh_pullup = 2130839809;
        public static final int title_btn_share_normal = 2130840002;

        public static final int title_btn_share_pressed = 2130840003;
        public static final int update_btn_bg = 2130840069;
        public static final int update_version_bg = 2130840070;
        public static final int xlistview_arrow = 2130840222;
        public static final int yellow_btn_background = 2130840259;
        /**
         * These two entries take their value from R.drawable when the class loads rather than from
         * a literal. They therefore follow whatever id the resource build assigns.
         */
        public static final int blue_btn_background = R.drawable.blue_btn_background;
        public static final int icon_jpush_category_hot = R.drawable.icon_jpush_category_hot;
    }

    /**
     * String ids. Every entry is read from R.string, so a renamed or removed string fails at
     * compile time here rather than at run time. The source comments group them into general
     * errors and player messages, followed by ungrouped app strings.
     */
    public static final class StringIds {

        // error
        public static final int read_error = R.string.read_error;

        /**
         * The general error group continues after read_error with server, file, network,
         * parameter, storage card and Wi-Fi messages, named as they stand.
         */
        public static final int generic_server_down = R.string.generic_server_down;
        public static final int generic_error = R.string.generic_error;
        public static final int file_notexists = R.string.file_notexists;
        public static final int no_internet = R.string.no_internet;
        public static final int global_error_params = R.string.global_error_params;
        public static final int global_please_insert_sdcard = R.string.global_please_insert_sdcard;
        public static final int global_please_use_wifi = R.string.global_please_use_wifi;
        // 播放器
        public static final int player_error_not_found_file = R.string.player_error_not_found_file;
        /**
         * Player error ids. player_error_not_found_file, just above, is the toast ClassroomPlayer
         * shows when reading a downloaded video throws an IOException.
         */
        public static final int mp4file_notexists = R.string.mp4file_notexists;
        public static final int player_error_timelist_parse = R.string.player_error_timelist_parse;
        public static final int player_error_decrypt = R.string.player_error_decrypt;
        /**
         * ClassroomPlayer shows this toast when decrypting a downloaded video fails with
         * BadPaddingException and no network is available to fall back to the online address.
         */
        public static final int player_error_not_found_decrypt_file = R.string.player_error_not_found_decrypt_file;
        /**
         * The paper-related player errors are kept separate from the video ones: not found,
         * decrypt, old, new and general.
         */
        public static final int player_error_not_found_paper = R.string.player_error_not_found_paper;
        public static final int player_error_decrypt_paper = R.string.player_error_decrypt_paper;
        public static final int player_error_old_paper = R.string.player_error_old_paper;
        public static final int player_error_new_paper = R.string.player_error_new_paper;
        public static final int player_error_paper = R.string.player_error_paper;
        public static final int player_error_timelist = R.string.player_error_timelist;

        /**
         * The player messages go on with the font size bounds, notification texts and media
         * loading texts.
         */
        public static final int player_max_font = R.string.player_max_font;
        public static final int player_min_font = R.string.player_min_font;
        public static final int notif_text = R.string.notif_text;
        public static final int notif_title = R.string.notif_title;
        public static final int notif_server_starting = R.string.notif_server_starting;

        public static final int player_load_audio = R.string.player_load_audio;

        public static final int player_load_rtsp = R.string.player_load_rtsp;
        public static final int recommand_title = R.string.recommand_title;

        public static final int download_no_space = R.string.download_no_space;
        public static final int player_load_net_check = R.string.player_load_net_check;
        public static final int player_load_timeou = R.string.player_load_timeou;

        /**
         * From here on the entries have no group comment. They mix app labels, list hints, update,
         * upload, feedback and about strings.
         */
        public static final int app_name = R.string.app_name;
        public static final int hello_world = R.string.hello_world;
        public static final int action_settings = R.string.action_settings;
        public static final int storage_warning = R.string.storage_warning;
        /**
         * The xlistview_ entries cover the footer and header hint states and the last-update time
         * texts for that list.
         */
        public static final int xlistview_footer_hint_normal = R.string.xlistview_footer_hint_normal;
        public static final int xlistview_footer_hint_ready = R.string.xlistview_footer_hint_ready;
        public static final int xlistview_header_hint_loading = R.string.xlistview_header_hint_loading;

        public static final int xlistview_header_hint_normal = R.string.xlistview_header_hint_normal;
        public static final int xlistview_header_hint_ready = R.string.xlistview_header_hint_ready;
        public static final int xlistview_header_last_time = R.string.xlistview_header_last_time;

        public static final int xlistview_not_updated_yet = R.string.xlistview_not_updated_yet;
        public static final int xlistview_time_error = R.string.xlistview_time_error;
        public static final int xlistview_updated_at = R.string.xlistview_updated_at;

        public static final int xlistview_updated_just_now = R.string.xlistview_updated_just_now;

        /**
         * Update prompts, in plain and forced form, appear next to a server name postfix and the
         * no-space and uploading messages.
         */
        public static final int update = R.string.update;
        public static final int update_force = R.string.update_force;
        public static final int nsd_servername_postfix = R.string.nsd_servername_postfix;
        public static final int global_no_space = R.string.global_no_space;
        public static final int global_uploading = R.string.global_uploading;

        public static final int global_play_use_wifi = R.string.global_play_use_wifi;
        public static final int cancel = R.string.cancel;

        /**
         * The feedback result texts and title come last, then the about page title and its
         * file-not-found error.
         */
        public static final int feedback_error = R.string.feedback_error;
        public static final int feedback_success = R.string.feedback_success;
        public static final int feedback_title = R.string.feedback_title;
        public static final int about_title = R.string.about_title;
        public static final int about_error_not_found_file = R.string.about_error_not_found_file;
    }
}
