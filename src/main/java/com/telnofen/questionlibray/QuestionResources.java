/*
 * Gathers the Q&A library's resource ids into nested classes grouped by resource kind, so its
 * classes read ids from one place. Each field copies the R field of the same name when its nested
 * class is initialized and cannot be reassigned afterward. Because every line names an R field,
 * renaming or deleting a resource stops this class from compiling until the matching line changes.
 * All values are plain ints, so nothing in the types stops an id of one kind from being passed
 * where another kind is expected. Several names appear in two groups; such pairs read the same R
 * field, so they always hold equal values.
 */
package com.telnofen.questionlibray;

/**
 * The resource ids the Q&A library's classes use, each the value aapt gives it in
 * {@link com.telnofen.questionlibray.R}.
 */
public final class QuestionResources {

    /**
     * The private constructor, together with the lack of instance members, means the class is used
     * only through its nested classes' static fields.
     */
    private QuestionResources() {
    }

    /**
     * View ids from R.id, used with findViewById and for matching View.getId in click handlers.
     * Each nested class is a separate class that is initialized on first use, so reading IdRes
     * does not initialize the other groups. Entries follow ASCII name order, so uppercase letters
     * and the underscore sort before lowercase letters.
     */
    public static final class IdRes {
        /**
         * Shares its name with LayoutIds.activity_topic_detail, but this one reads R.id and that
         * one R.layout. They are separate resources, so one cannot stand in for the other.
         */
        public static final int activity_topic_detail = R.id.activity_topic_detail;
        public static final int bt_topic_header = R.id.bt_topic_header;
        public static final int cliv_user = R.id.cliv_user;
        public static final int cv_search_icon = R.id.cv_search_icon;
        public static final int error_tv = R.id.error_tv;
        /**
         * Sits before et_ID because 'P' comes before '_' in ASCII; the order is by character code,
         * not by case-folded name.
         */
        public static final int etPersonalInfo = R.id.etPersonalInfo;
        public static final int et_ID = R.id.et_ID;
        public static final int et_email = R.id.et_email;
        public static final int et_jubao_content = R.id.et_jubao_content;
        public static final int et_money = R.id.et_money;
        public static final int et_phone_num = R.id.et_phone_num;
        public static final int et_real_name = R.id.et_real_name;
        public static final int fl_title = R.id.fl_title;
        public static final int fl_topic_detail = R.id.fl_topic_detail;
        public static final int id_ll_loadingLinearLayout = R.id.id_ll_loadingLinearLayout;
        /**
         * Also a name in LayoutIds; here it is the id of a view, and there it is the id of a
         * layout.
         */
        public static final int item_wait_answer = R.id.item_wait_answer;
        public static final int item_wait_count = R.id.item_wait_count;
        public static final int item_wait_title = R.id.item_wait_title;
        public static final int iv_add_answer = R.id.iv_add_answer;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_have_image = R.id.iv_have_image;
        public static final int iv_local_image = R.id.iv_local_image;
        public static final int iv_main_have_image = R.id.iv_main_have_image;
        public static final int iv_teacher = R.id.iv_teacher;
        public static final int iv_topic_back = R.id.iv_topic_back;
        public static final int iv_topic_header = R.id.iv_topic_header;
        public static final int iv_topic_icon = R.id.iv_topic_icon;
        public static final int ll_answer_people = R.id.ll_answer_people;
        public static final int ll_attention_me = R.id.ll_attention_me;
        public static final int ll_attention_people = R.id.ll_attention_people;
        public static final int ll_gambit = R.id.ll_gambit;
        public static final int ll_item_container = R.id.ll_item_container;
        public static final int ll_main_topic_who = R.id.ll_main_topic_who;
        public static final int ll_root = R.id.ll_root;
        public static final int lrl_content = R.id.lrl_content;
        public static final int lrv_asked = R.id.lrv_asked;
        public static final int lrv_common = R.id.lrv_common;
        public static final int lrv_mine = R.id.lrv_mine;
        public static final int lv_item_pop = R.id.lv_item_pop;
        public static final int lv_topic_content = R.id.lv_topic_content;
        public static final int question_bounty_pop = R.id.question_bounty_pop;
        public static final int question_cancel_pop = R.id.question_cancel_pop;
        public static final int question_expert_pop = R.id.question_expert_pop;
        public static final int question_free_pop = R.id.question_free_pop;
        public static final int rl_ID_pic = R.id.rl_ID_pic;
        public static final int rl_addmore = R.id.rl_addmore;
        public static final int rl_answered = R.id.rl_answered;
        public static final int rl_apply = R.id.rl_apply;
        public static final int rl_ask_web = R.id.rl_ask_web;
        public static final int rl_asked = R.id.rl_asked;
        public static final int rl_be_invited = R.id.rl_be_invited;
        public static final int rl_image_root = R.id.rl_image_root;
        public static final int rl_imagecontent = R.id.rl_imagecontent;
        public static final int rl_info = R.id.rl_info;
        public static final int rl_item_root = R.id.rl_item_root;
        public static final int rl_local_del = R.id.rl_local_del;
        public static final int rl_major_pic = R.id.rl_major_pic;
        public static final int rl_money = R.id.rl_money;
        public static final int rl_personal = R.id.rl_personal;
        public static final int rl_read = R.id.rl_read;
        public static final int rl_use_money = R.id.rl_use_money;
        public static final int rl_voice = R.id.rl_voice;
        public static final int rlc_topic = R.id.rlc_topic;
        public static final int rlv_jubao = R.id.rlv_jubao;
        public static final int tax_home_item_recycler = R.id.tax_home_item_recycler;
        public static final int tax_home_rootview = R.id.tax_home_rootview;
        public static final int tl_root = R.id.tl_root;
        public static final int topic_detail_title = R.id.topic_detail_title;
        public static final int tv_ID = R.id.tv_ID;
        public static final int tv_accept_flag = R.id.tv_accept_flag;
        public static final int tv_answer_buchong = R.id.tv_answer_buchong;
        public static final int tv_answer_num = R.id.tv_answer_num;
        public static final int tv_answered_num = R.id.tv_answered_num;
        public static final int tv_ask_content_body = R.id.tv_ask_content_body;
        public static final int tv_ask_content_time = R.id.tv_ask_content_time;
        public static final int tv_ask_content_title = R.id.tv_ask_content_title;
        public static final int tv_ask_num = R.id.tv_ask_num;
        public static final int tv_attention = R.id.tv_attention;
        public static final int tv_attention_me_num = R.id.tv_attention_me_num;
        public static final int tv_be_invited = R.id.tv_be_invited;
        public static final int tv_be_invited_num = R.id.tv_be_invited_num;
        public static final int tv_bishi = R.id.tv_bishi;
        public static final int tv_deal = R.id.tv_deal;
        public static final int tv_description = R.id.tv_description;
        public static final int tv_description2 = R.id.tv_description2;
        public static final int tv_disitem_name = R.id.tv_disitem_name;
        public static final int tv_endorse = R.id.tv_endorse;
        public static final int tv_free_disc = R.id.tv_free_disc;
        public static final int tv_gambit_num = R.id.tv_gambit_num;
        public static final int tv_good = R.id.tv_good;
        public static final int tv_good_at_content = R.id.tv_good_at_content;
        public static final int tv_huati = R.id.tv_huati;
        public static final int tv_info = R.id.tv_info;
        public static final int tv_input_length = R.id.tv_input_length;
        public static final int tv_intro_content = R.id.tv_intro_content;
        public static final int tv_introduce = R.id.tv_introduce;
        public static final int tv_jubao = R.id.tv_jubao;
        public static final int tv_loadingImageView = R.id.tv_loadingImageView;
        public static final int tv_main_topic_many = R.id.tv_main_topic_many;
        public static final int tv_main_topic_now = R.id.tv_main_topic_now;
        public static final int tv_main_topic_time = R.id.tv_main_topic_time;
        public static final int tv_main_topic_title = R.id.tv_main_topic_title;
        public static final int tv_major = R.id.tv_major;
        public static final int tv_money = R.id.tv_money;
        public static final int tv_more = R.id.tv_more;
        public static final int tv_nick_name = R.id.tv_nick_name;
        public static final int tv_people_num = R.id.tv_people_num;
        public static final int tv_pop_cancel = R.id.tv_pop_cancel;
        public static final int tv_pop_finish = R.id.tv_pop_finish;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_read_num = R.id.tv_read_num;
        public static final int tv_reanswer = R.id.tv_reanswer;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_search_topic_goodat = R.id.tv_search_topic_goodat;
        public static final int tv_search_topic_introduce = R.id.tv_search_topic_introduce;
        public static final int tv_search_topic_level = R.id.tv_search_topic_level;
        public static final int tv_search_topic_name = R.id.tv_search_topic_name;
        public static final int tv_search_topic_now = R.id.tv_search_topic_now;
        public static final int tv_search_topic_pay = R.id.tv_search_topic_pay;
        public static final int tv_search_topic_type = R.id.tv_search_topic_type;
        public static final int tv_set_good = R.id.tv_set_good;
        public static final int tv_short_introduce = R.id.tv_short_introduce;
        public static final int tv_sk = R.id.tv_sk;
        public static final int tv_skilled = R.id.tv_skilled;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_submit_topic = R.id.tv_submit_topic;
        public static final int tv_teacherTag = R.id.tv_teacherTag;
        public static final int tv_teacheradept = R.id.tv_teacheradept;
        public static final int tv_teacherdis = R.id.tv_teacherdis;
        public static final int tv_teacheredu = R.id.tv_teacheredu;
        public static final int tv_teachername = R.id.tv_teachername;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_topic = R.id.tv_topic;
        public static final int tv_topic_detail_introduction = R.id.tv_topic_detail_introduction;
        public static final int tv_topic_focus = R.id.tv_topic_focus;
        public static final int tv_topic_focus_time = R.id.tv_topic_focus_time;
        public static final int tv_topic_header_count = R.id.tv_topic_header_count;
        public static final int tv_topic_header_hot = R.id.tv_topic_header_hot;
        public static final int tv_topic_header_new = R.id.tv_topic_header_new;
        public static final int tv_topic_question_header = R.id.tv_topic_question_header;
        public static final int tv_topic_title = R.id.tv_topic_title;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_use_money = R.id.tv_use_money;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_view = R.id.tv_view;
        public static final int tv_zan = R.id.tv_zan;
        public static final int tv_zj = R.id.tv_zj;
        public static final int v_line = R.id.v_line;
        public static final int xl_message = R.id.xl_message;
    }

    /**
     * A second group of R.id values, named like R's own nested class. Of its fifteen entries, nine
     * (iv_avatar, iv_have_image, ll_answer_people, ll_root, tv_accept_flag, tv_question, tv_state,
     * tv_time, tv_type) repeat names in IdRes and read the same R.id fields, so each pair matches.
     * The other six (fl_load_error, rl_root, tv_attention_num, tv_down, tv_up, tv_who) exist only
     * here, so code that needs them must use this class and not IdRes.
     */
    public static final class id {
        public static final int fl_load_error = R.id.fl_load_error;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_have_image = R.id.iv_have_image;
        public static final int ll_answer_people = R.id.ll_answer_people;
        public static final int ll_root = R.id.ll_root;
        public static final int rl_root = R.id.rl_root;
        public static final int tv_accept_flag = R.id.tv_accept_flag;
        public static final int tv_attention_num = R.id.tv_attention_num;
        public static final int tv_down = R.id.tv_down;
        public static final int tv_question = R.id.tv_question;
        public static final int tv_state = R.id.tv_state;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_up = R.id.tv_up;
        public static final int tv_who = R.id.tv_who;
    }

    /**
     * Layout resource ids from R.layout, passed to setContentView(int) or LayoutInflater.inflate
     * to build a view tree. An id here names a layout, not a view, so it has no use with
     * findViewById. Entries follow name order.
     */
    public static final class LayoutIds {
        public static final int activity_jpush_list = R.layout.activity_jpush_list;
        /**
         * Same name as IdRes.activity_topic_detail, but read from R.layout; the layout and the
         * view id are different resources.
         */
        public static final int activity_topic_detail = R.layout.activity_topic_detail;
        public static final int ask_focus_dailog = R.layout.ask_focus_dailog;
        public static final int ask_localimg = R.layout.ask_localimg;
        public static final int ask_teacher_item = R.layout.ask_teacher_item;
        public static final int ask_topic_acitvity = R.layout.ask_topic_acitvity;
        public static final int ask_topic_item = R.layout.ask_topic_item;
        public static final int askcontent_activity = R.layout.askcontent_activity;
        public static final int askcontent_huati_item = R.layout.askcontent_huati_item;
        public static final int askcontent_item = R.layout.askcontent_item;
        public static final int askcontent_jubao_activity = R.layout.askcontent_jubao_activity;
        public static final int expert_item_search = R.layout.expert_item_search;
        public static final int expert_view_personal_info_layout = R.layout.expert_view_personal_info_layout;
        public static final int fragment_topic = R.layout.fragment_topic;
        public static final int item_banner_expert = R.layout.item_banner_expert;
        public static final int item_main_topic = R.layout.item_main_topic;
        public static final int item_main_vp = R.layout.item_main_vp;
        public static final int item_search_topic = R.layout.item_search_topic;
        public static final int item_topic = R.layout.item_topic;
        public static final int item_topic_pop = R.layout.item_topic_pop;
        /**
         * Same name as IdRes.item_wait_answer; this one is the layout, that one a view id.
         */
        public static final int item_wait_answer = R.layout.item_wait_answer;
        public static final int mine_activity_apply_certificate_layout = R.layout.mine_activity_apply_certificate_layout;
        public static final int mine_activity_asked_list_layout = R.layout.mine_activity_asked_list_layout;
        public static final int mine_activity_common_list_layout = R.layout.mine_activity_common_list_layout;
        public static final int mine_activity_edit_layout = R.layout.mine_activity_edit_layout;
        public static final int mine_activity_home = R.layout.mine_activity_home;
        public static final int mine_activity_info_detail_layout = R.layout.mine_activity_info_detail_layout;
        public static final int mine_activity_personal_info = R.layout.mine_activity_personal_info;
        public static final int mine_item_asked = R.layout.mine_item_asked;
        public static final int mine_item_other_answered = R.layout.mine_item_other_answered;
        public static final int mine_item_read = R.layout.mine_item_read;
        public static final int mine_view_name_layout = R.layout.mine_view_name_layout;
        public static final int mine_view_personal_info_layout = R.layout.mine_view_personal_info_layout;
        public static final int tax_question_main_itemview = R.layout.tax_question_main_itemview;
        public static final int topic_login_pop = R.layout.topic_login_pop;
        public static final int topic_qeustion_pop = R.layout.topic_qeustion_pop;
    }

    /**
     * A second R.layout group, named like R's own nested class. Only mine_item_asked also appears
     * in LayoutIds, where it reads the same field and so holds the same value. item_mine_header,
     * mine_item_my_answered and mine_item_personal_dynamic exist only here.
     */
    public static final class layout {
        public static final int item_mine_header = R.layout.item_mine_header;
        public static final int mine_item_asked = R.layout.mine_item_asked;
        public static final int mine_item_my_answered = R.layout.mine_item_my_answered;
        public static final int mine_item_personal_dynamic = R.layout.mine_item_personal_dynamic;
    }

    /**
     * Drawable resource ids from R.drawable, for calls such as setImageResource or
     * setBackgroundResource that take an id and load the drawable themselves. Unlike the id and
     * layout groups, this one is not in name order (btn_send comes before btn_grayback), so
     * checking whether a name is present means reading the whole list.
     */
    public static final class DrawableIds {
        public static final int ask_loadimage = R.drawable.ask_loadimage;
        public static final int ask_topic_select_bg = R.drawable.ask_topic_select_bg;
        public static final int ask_topic_unselect_bg = R.drawable.ask_topic_unselect_bg;
        public static final int black_background = R.drawable.black_background;
        public static final int btn_edit = R.drawable.btn_edit;
        public static final int btn_send = R.drawable.btn_send;
        public static final int btn_grayback = R.drawable.btn_grayback;
        public static final int btn_normal_fabulous = R.drawable.btn_normal_fabulous;
        public static final int btn_normal_trample = R.drawable.btn_normal_trample;
        public static final int btn_press_fabulous = R.drawable.btn_press_fabulous;
        public static final int btn_press_trample = R.drawable.btn_press_trample;
        public static final int choose_button_bg_blue = R.drawable.choose_button_bg_blue;
        public static final int choose_button_bg_gray = R.drawable.choose_button_bg_gray;
        public static final int choose_button_bg_green = R.drawable.choose_button_bg_green;
        public static final int choose_button_bg_jubao = R.drawable.choose_button_bg_jubao;
        public static final int choose_button_bg_read = R.drawable.choose_button_bg_read;
        public static final int choose_button_bg_yellow = R.drawable.choose_button_bg_yellow;
        public static final int home_focus = R.drawable.home_focus;
        public static final int home_unfocus = R.drawable.home_unfocus;
        public static final int ic_pulltorefresh_arrow = R.drawable.ic_pulltorefresh_arrow;
        public static final int icon_asterisk = R.drawable.icon_asterisk;
        public static final int icon_cshy = R.drawable.icon_cshy;
        public static final int icon_free = R.drawable.icon_free;
        public static final int icon_reward = R.drawable.icon_reward;
        public static final int icon_zj = R.drawable.icon_zj;
        public static final int image_mrtx = R.drawable.image_mrtx;
        public static final int mine_btn_revise = R.drawable.mine_btn_revise;
        public static final int nav_btn_back_n = R.drawable.nav_btn_back_n;
        public static final int old_nav_btn_back_n = R.drawable.old_nav_btn_back_n;
        public static final int p_mrt_bg2_2 = R.drawable.p_mrt_bg2_2;
        public static final int personal_bg_btn_ok = R.drawable.personal_bg_btn_ok;
        public static final int sy_dzs_image_mr = R.drawable.sy_dzs_image_mr;
        public static final int tw_btn_tjzp_n = R.drawable.tw_btn_tjzp_n;
    }

    /**
     * A second R.drawable group, named like R's own nested class. Nine of its ten entries repeat
     * names in DrawableIds and read the same fields, so those pairs always match.
     */
    public static final class drawable {
        public static final int choose_button_bg_blue = R.drawable.choose_button_bg_blue;
        public static final int choose_button_bg_gray = R.drawable.choose_button_bg_gray;
        public static final int choose_button_bg_green = R.drawable.choose_button_bg_green;
        public static final int choose_button_bg_jubao = R.drawable.choose_button_bg_jubao;
        /**
         * The only group that holds this drawable; a reference to it through DrawableIds does not
         * compile.
         */
        public static final int choose_button_bg_purple = R.drawable.choose_button_bg_purple;
        public static final int choose_button_bg_read = R.drawable.choose_button_bg_read;
        public static final int choose_button_bg_yellow = R.drawable.choose_button_bg_yellow;
        public static final int icon_free = R.drawable.icon_free;
        public static final int icon_reward = R.drawable.icon_reward;
        public static final int icon_zj = R.drawable.icon_zj;
    }

    /**
     * Color resource ids from R.color. These are ids, not color values. TextView.setTextColor(int)
     * and View.setBackgroundColor(int) expect a color, so the id must first be resolved with
     * Context.getColor or Resources.getColor. Passing the id straight in still compiles but paints
     * whatever color its bits happen to form.
     */
    public static final class ColorRes {
        /**
         * Holds the id R assigns to this name; that value is unrelated to the digits in the name
         * and cannot serve as a color until it is resolved.
         */
        public static final int color_249ff6 = R.color.color_249ff6;
        public static final int color_f64925 = R.color.color_f64925;
        public static final int color_ff8080 = R.color.color_ff8080;
        public static final int main_bg_gray_color = R.color.main_bg_gray_color;
        public static final int main_bg_white_color = R.color.main_bg_white_color;
        public static final int main_color = R.color.main_color;
        public static final int text_black5_color = R.color.text_black5_color;
        public static final int text_color_555555 = R.color.text_color_555555;
        public static final int text_color_c3c3c3 = R.color.text_color_c3c3c3;
        public static final int text_line_color = R.color.text_line_color;
        public static final int trans = R.color.trans;
        public static final int trans_nine = R.color.trans_nine;
    }

    /**
     * String resource ids from R.string. Toast.makeText, TextView.setText and Context.getString
     * accept the id and load the text. Joining the field into a string or passing it to
     * String.valueOf gives the number instead of the text.
     */
    public static final class StringRes {
        /**
         * Which text is shown depends on the string resources chosen for the device's locale, not
         * on this class.
         */
        public static final int attentionFailure = R.string.attentionFailure;
        public static final int attentionSuccess = R.string.attentionSuccess;
        public static final int netWorkEnable = R.string.netWorkEnable;
        public static final int noAttentionFailure = R.string.noAttentionFailure;
        public static final int noAttentionSuccess = R.string.noAttentionSuccess;
        public static final int noNetWork = R.string.noNetWork;
        public static final int no_internet = R.string.no_internet;
    }

    /**
     * Dimension resource ids. The field holds an id, not a size: Resources.getDimensionPixelSize
     * or getDimension turns it into pixels for the current screen. Using the id itself as a pixel
     * count yields an arbitrary size.
     */
    public static final class DimenRes {
        public static final int hp_loading_heigh = R.dimen.hp_loading_heigh;
    }

    /**
     * Style resource ids from R.style, for calls that take a theme or style id, such as a Dialog
     * constructor's themeResId argument.
     */
    public static final class Styles {
        /**
         * A style id takes effect only when passed to a call that applies it; holding the field
         * changes nothing by itself.
         */
        public static final int ask_loading = R.style.ask_loading;
    }
}
