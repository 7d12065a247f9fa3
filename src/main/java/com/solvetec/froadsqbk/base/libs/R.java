package com.solvetec.froadsqbk.base.libs;

public final class R {

    public static final class anim {
        public static final int anim_enter_from_right = 2130968576;
        public static final int anim_exit_to_left = 2130968577;
        public static final int anim_textview_shake = 2130968578;
        public static final int shake_cycle = 2130968579;
        public static final int sq_popup_down_out = 2130968580;
        public static final int sq_popup_up_in = 2130968581;
    }

    public static final class attr {
        public static final int gif = 2130771969;
        public static final int gifMoviewViewStyle = 2130771968;
        public static final int paused = 2130771970;
    }

    public static final class color {
        public static final int solvetec_alert_dialog_blue = 2131230720;
        public static final int solvetec_alert_dialog_gray = 2131230721;
        public static final int solvetec_alert_dialog_line = 2131230722;
        public static final int solvetec_alert_dialog_red = 2131230723;
        public static final int solvetec_black = 2131230724;
        public static final int solvetec_blue = 2131230725;
        public static final int solvetec_code_on_pay_backgroud_color = 2131230726;
        public static final int solvetec_code_on_pay_black = 2131230727;
        public static final int solvetec_code_on_pay_refresh_color = 2131230728;
        public static final int solvetec_code_on_pay_trans = 2131230729;
        public static final int solvetec_code_on_pay_user_guide_bg_color = 2131230730;
        public static final int solvetec_edit_text_hit_color = 2131230731;
        public static final int solvetec_frame_stoken = 2131230732;
        public static final int solvetec_gray = 2131230733;
        public static final int solvetec_password_btn_back1 = 2131230734;
        public static final int solvetec_password_btn_back2 = 2131230735;
        public static final int solvetec_password_btn_stoken = 2131230736;
        public static final int solvetec_red = 2131230737;
        public static final int solvetec_title_bg = 2131230738;
        public static final int solvetec_title_text = 2131230739;
        public static final int solvetec_transparent = 2131230740;
        public static final int solvetec_white = 2131230741;
        public static final int input_btn_bg_color = 2131230742;
        public static final int possible_result_points = 2131230743;
        public static final int result_view = 2131230744;
        public static final int sq_base_black = 2131230745;
        public static final int sq_base_clickable_text_color = 2131230746;
        public static final int sq_base_frame_smsbtn_bg = 2131230747;
        public static final int sq_base_titlebar_color = 2131230748;
        public static final int sq_base_titlebar_text_color = 2131230749;
        public static final int sq_base_white = 2131230750;
        public static final int viewfinder_mask = 2131230751;
    }

    public static final class dimen {
        public static final int solvetec_title_height = 2131296287;
        public static final int qr_solvetec_title_height = 2131296328;
        public static final int sq_base_normal_text_size = 2131296330;
        public static final int sq_dialog_progressbar_width = 2131296331;
        public static final int sq_progressbar_progressbar_layout_height = 2131296332;
        public static final int sq_progressbar_progressbar_layout_width = 2131296333;
        public static final int sq_progressbar_relativeLayout_layout_width = 2131296334;
        public static final int sq_progressbar_relativeLayout_padding = 2131296335;
        public static final int sq_progressbar_tvellipsis_layout_width = 2131296336;
        public static final int sq_progressbar_tvtipmsg_margin_top = 2131296337;
    }

    public static final class drawable {
        public static final int erweima = 2130837505;
        public static final int input_code_text = 2130837508;
        public static final int mm_title_back_btn = 2130837509;
        public static final int mm_title_back_btn_normal = 2130837510;
        public static final int mm_title_back_focused = 2130837511;
        public static final int mm_title_back_normal = 2130837512;
        public static final int mm_title_back_pressed = 2130837513;
        public static final int mm_title_btn_focused = 2130837514;
        public static final int mm_title_btn_menu_normal = 2130837515;
        public static final int mm_title_btn_normal = 2130837516;
        public static final int mm_title_btn_pressed = 2130837517;
        public static final int mm_title_light_btn_normal = 2130837518;
        public static final int mm_title_right_btn = 2130837519;
        public static final int mmtitle_bg_alpha = 2130837520;
        public static final int qrcode_scan_line = 2130837521;
        public static final int sq_alert_btn_left_pressed = 2130837522;
        public static final int sq_alert_btn_right_pressed = 2130837523;
        public static final int sq_alert_btn_single_pressed = 2130837524;
        public static final int sq_alert_dialog_bg = 2130837525;
        public static final int sq_alert_dialog_left_selector = 2130837526;
        public static final int sq_alert_dialog_right_selector = 2130837527;
        public static final int sq_alert_dialog_single_selector = 2130837528;
        public static final int sq_alert_dialog_trans_bg = 2130837529;
        public static final int sq_base_big_shift = 2130837530;
        public static final int sq_base_btn_code_lock_default_holo = 2130837531;
        public static final int sq_base_btn_code_lock_touched_holo = 2130837532;
        public static final int sq_base_btn_code_lock_touched_wrong_holo = 2130837533;
        public static final int sq_base_del_normal = 2130837534;
        public static final int sq_base_del_pressed = 2130837535;
        public static final int sq_base_dialog_progress_horizontal = 2130837536;
        public static final int sq_base_frame_perdialog_bg = 2130837537;
        public static final int sq_base_frame_perdialog_btn_left_bg = 2130837538;
        public static final int sq_base_frame_perdialog_btn_right_bg = 2130837539;
        public static final int sq_base_solvetec_pass_textview_new = 2130837540;
        public static final int sq_base_indicator_code_lock_point_area_default_holo = 2130837541;
        public static final int sq_base_indicator_code_lock_point_area_green_holo = 2130837542;
        public static final int sq_base_indicator_code_lock_point_area_red_holo = 2130837543;
        public static final int sq_base_letter_del = 2130837544;
        public static final int sq_base_letter_del_normal = 2130837545;
        public static final int sq_base_letter_del_pressed = 2130837546;
        public static final int sq_base_load_error = 2130837547;
        public static final int sq_base_load_error_btn_bg = 2130837548;
        public static final int sq_base_number_del = 2130837549;
        public static final int sq_base_number_del_normal = 2130837550;
        public static final int sq_base_number_del_pressed = 2130837551;
        public static final int sq_base_pass_btn_confirm = 2130837552;
        public static final int sq_base_pass_btn_new = 2130837553;
        public static final int sq_base_pass_btn_new_mobile_bank = 2130837554;
        public static final int sq_base_pass_textview_new_mobilebank = 2130837555;
        public static final int sq_base_password_background = 2130837556;
        public static final int sq_base_progress_horizontal = 2130837557;
        public static final int sq_base_shift_normal = 2130837558;
        public static final int sq_base_symbols_del = 2130837559;
        public static final int sq_code_on_pay_back = 2130837560;
        public static final int sq_code_on_pay_bg_shape = 2130837561;
        public static final int sq_code_on_pay_more = 2130837562;
        public static final int sq_code_on_pay_pop_shape = 2130837563;
        public static final int sq_code_on_pay_pwd_inter_shape = 2130837564;
        public static final int sq_code_on_pay_refresh_bg_shape = 2130837565;
        public static final int sq_code_on_pay_refresh_nomal = 2130837566;
        public static final int sq_code_on_pay_refresh_pressed = 2130837567;
        public static final int sq_code_on_pay_scan_code_inter_shape = 2130837568;
        public static final int sq_code_on_pay_scan_code_out_shape = 2130837569;
        public static final int sq_code_on_pay_tip1 = 2130837570;
        public static final int sq_code_on_pay_tip2 = 2130837571;
        public static final int sq_loading = 2130837572;
        public static final int sq_progressbar_bg = 2130837573;
        public static final int tiaoma = 2130837579;
    }

    public static final class layout {
        public static final int activity_capture = 2130903040;
        public static final int activity_manual_input = 2130903041;
        public static final int activity_title = 2130903042;
        public static final int solvetec_base_main_activity = 2130903043;
        public static final int solvetec_base_webview_fragment = 2130903044;
        public static final int sq_alert_dialog_layout = 2130903049;
        public static final int sq_base_common_dialog_layout = 2130903050;
        public static final int sq_base_dialog_reqpermission = 2130903051;
        public static final int sq_base_gesture_lock_setting_activity = 2130903052;
        public static final int sq_base_gesture_lock_validate_activity = 2130903053;
        public static final int sq_base_progress_dialog_layout = 2130903054;
        public static final int sq_code_on_pay_activity = 2130903055;
        public static final int sq_code_on_pay_code = 2130903056;
        public static final int sq_code_on_pay_enlarge_pop = 2130903057;
        public static final int sq_code_on_pay_pwd_pop = 2130903058;
        public static final int sq_code_on_pay_setting = 2130903059;
        public static final int sq_code_on_pay_title = 2130903060;
        public static final int sq_progressbar = 2130903061;
    }

    public static final class raw {
        public static final int beep = 2131099648;
        public static final int realm_properties = 2131099649;
    }

    public static final class styleable {
        public static final int CustomTheme_gifMoviewViewStyle = 0;
        public static final int GifMoviewView_gif = 0;
        public static final int GifMoviewView_paused = 1;
        public static final int[] CustomTheme = {2130771968};
        public static final int[] GifMoviewView = {2130771969, 2130771970};
    }

    public static final class id {
        public static final int about_version_code = 2131361792;
        public static final int auto_focus = 2131361793;
        public static final int decode = 2131361794;
        public static final int decode_failed = 2131361795;
        public static final int decode_succeeded = 2131361796;
        public static final int encode_failed = 2131361797;
        public static final int encode_succeeded = 2131361798;
        public static final int gridview = 2131361799;
        public static final int launch_product_query = 2131361800;
        public static final int quit = 2131361801;
        public static final int restart_preview = 2131361802;
        public static final int return_scan_result = 2131361803;
        public static final int search_book_contents_failed = 2131361804;
        public static final int search_book_contents_succeeded = 2131361805;
        public static final int split = 2131361806;
        public static final int webview = 2131361807;
        public static final int preview_view = 2131361808;
        public static final int viewfinder_view = 2131361809;
        public static final int include1 = 2131361810;
        public static final int input_manual = 2131361811;
        public static final int pay_number = 2131361812;
        public static final int return_scan = 2131361813;
        public static final int btn_submit = 2131361814;
        public static final int textview_title = 2131361816;
        public static final int btn_left = 2131361815;
        public static final int btn_right = 2131361817;
        public static final int social_bank_base_fragment_container = 2131361818;
        public static final int valueadded_load_wait_layout = 2131361819;
        public static final int load_wait_return = 2131361820;
        public static final int load_wait_img = 2131361821;
        public static final int valueadded_load_web_layout = 2131361822;
        public static final int pb = 2131361823;
        public static final int valueadded_laod_error_layout = 2131361824;
        public static final int title_left_btn = 2131361825;
        public static final int title_right_btn = 2131361826;
        public static final int title_middle_text = 2131361827;
        public static final int load_error_img_layout = 2131361828;
        public static final int load_error_img = 2131361829;
        public static final int load_error_btn = 2131361830;
        public static final int sq_alert_dialog_layout = 2131361842;
        public static final int sq_alert_dialog_title = 2131361843;
        public static final int sq_alert_dialog_content = 2131361844;
        public static final int sq_alert_dialog_left = 2131361845;
        public static final int sq_alert_dialog_line = 2131361846;
        public static final int sq_alert_dialog_right = 2131361847;
        public static final int sq_common_dialog_content = 2131361848;
        public static final int sq_common_dialog_two_btn = 2131361849;
        public static final int sq_common_dialog_left_button = 2131361850;
        public static final int sq_common_dialog_right_button = 2131361851;
        public static final int sq_common_dialog_one_btn = 2131361852;
        public static final int sq_common_dialog_one_button = 2131361853;
        public static final int dialog_bg_layout = 2131361854;
        public static final int permission_top_layout = 2131361855;
        public static final int sq_dialog_title_text = 2131361856;
        public static final int permission_line = 2131361857;
        public static final int permission_msg_layout = 2131361858;
        public static final int sq_dialog_content_text = 2131361859;
        public static final int sq_base_dialog_left_btn = 2131361860;
        public static final int sq_base_dialog_right_btn = 2131361861;
        public static final int nav_left_btn = 2131361862;
        public static final int header_title = 2131361863;
        public static final int sq_base_gesture_prompt_textview = 2131361864;
        public static final int sq_base_gesture_lock_view = 2131361865;
        public static final int sq_base_gesture_forget_textview = 2131361866;
        public static final int sq_progress_dialog_bar = 2131361867;
        public static final int scan_code_pay_btn = 2131361868;
        public static final int code_on_pay_guide = 2131361869;
        public static final int code_on_pay_barcode_img = 2131361870;
        public static final int code_on_pay_bar_code_txt = 2131361871;
        public static final int code_on_pay_qrcode_img = 2131361872;
        public static final int code_on_pay_refresh_layout = 2131361873;
        public static final int code_on_pay_refresh_btn = 2131361874;
        public static final int code_on_pay_refresh_txt = 2131361875;
        public static final int code_on_pay_enlarge_layout = 2131361876;
        public static final int code_on_pay_code_img = 2131361877;
        public static final int code_on_pay_order_cancel = 2131361878;
        public static final int code_on_pay_pwd_edt = 2131361879;
        public static final int code_on_pay_forget_pwd = 2131361880;
        public static final int code_on_pay_setting = 2131361881;
        public static final int code_on_pay_setting_cancel = 2131361882;
        public static final int title_back_img_btn = 2131361883;
        public static final int title_more_img_btn = 2131361884;
        public static final int progressBar = 2131361885;
        public static final int tvTipMsg = 2131361886;
        public static final int tvEllipsis = 2131361887;
    }

    public static final class string {
        public static final int app_hide_toast = 2131427330;
        public static final int base_valueadded_service = 2131427332;
        public static final int checksignbool = 2131427337;
        public static final int docardaction_enter = 2131427339;
        public static final int froadbusinessjsobject_getappgps_toasttwo = 2131427348;
        public static final int load_error_refresh_str = 2131427349;
        public static final int load_error_text = 2131427350;
        public static final int load_error_title_str = 2131427351;
        public static final int load_wait_toast_str = 2131427352;
        public static final int menu_settings = 2131427353;
        public static final int password_input_close = 2131427354;
        public static final int passwordkey_title = 2131427355;
        public static final int scan_text = 2131427356;
        public static final int sq_alert_dialog_cancel = 2131427359;
        public static final int sq_alert_dialog_comfirm = 2131427360;
        public static final int sq_alert_dialog_login_out = 2131427361;
        public static final int sq_alert_dialog_net_exception = 2131427362;
        public static final int sq_alert_dialog_title = 2131427363;
        public static final int sq_base_btn_cancel = 2131427366;
        public static final int sq_base_btn_ok = 2131427367;
        public static final int sq_base_callphone_permission_denied_dialog_msg = 2131427368;
        public static final int sq_base_callphone_permission_denied_dialog_title = 2131427369;
        public static final int sq_base_camera_permission_denied_dialog_msg = 2131427370;
        public static final int sq_base_camera_permission_denied_dialog_title = 2131427371;
        public static final int sq_base_forgot_gesture_lock = 2131427372;
        public static final int sq_base_gesture_first_set_prompt = 2131427373;
        public static final int sq_base_gesture_forget_cancel = 2131427374;
        public static final int sq_base_gesture_forget_prompt = 2131427375;
        public static final int sq_base_gesture_forget_relogin = 2131427376;
        public static final int sq_base_gesture_max_error_gesture_prompt = 2131427377;
        public static final int sq_base_gesture_second_set_prompt = 2131427378;
        public static final int sq_base_gesture_set_lack_point_prompt = 2131427379;
        public static final int sq_base_gesture_set_not_match_prompt = 2131427380;
        public static final int sq_base_gesture_set_success_prompt = 2131427381;
        public static final int sq_base_gesture_set_title = 2131427382;
        public static final int sq_base_gesture_validate_prompt = 2131427383;
        public static final int sq_base_gesture_validation_title = 2131427384;
        public static final int sq_base_go_to_setting = 2131427385;
        public static final int sq_base_gps_permissions_denied_prompt = 2131427386;
        public static final int sq_base_location_permission_denied_dialog_msg = 2131427387;
        public static final int sq_base_location_permission_denied_dialog_title = 2131427388;
        public static final int sq_base_no_package_installed = 2131427389;
        public static final int sq_base_permission_denied_dialog_setmethod = 2131427390;
        public static final int sq_base_permission_rationale_callphone_message = 2131427391;
        public static final int sq_base_permission_rationale_callphone_title = 2131427392;
        public static final int sq_base_permission_rationale_camera_message = 2131427393;
        public static final int sq_base_permission_rationale_camera_title = 2131427394;
        public static final int sq_base_permission_rationale_location_message = 2131427395;
        public static final int sq_base_permission_rationale_location_title = 2131427396;
        public static final int sq_base_permission_rationale_scan_message = 2131427397;
        public static final int sq_base_permission_rationale_scan_title = 2131427398;
        public static final int sq_base_permission_rationale_sd_message = 2131427399;
        public static final int sq_base_permission_rationale_sd_title = 2131427400;
        public static final int sq_base_permission_rationale_settings_button_text = 2131427401;
        public static final int sq_base_permissions_denied_prompt = 2131427402;
        public static final int sq_base_scan_permission_denied_dialog_msg = 2131427403;
        public static final int sq_base_scan_permission_denied_dialog_title = 2131427404;
        public static final int sq_base_sd_permission_denied_dialog_msg = 2131427405;
        public static final int sq_base_sd_permission_denied_dialog_title = 2131427406;
        public static final int sq_base_str_agree = 2131427407;
        public static final int sq_base_str_cancel = 2131427408;
        public static final int sq_base_str_refuse = 2131427409;
        public static final int sq_base_wrong_gesture_prompt = 2131427410;
        public static final int sq_camera_open_fail_toast = 2131427411;
        public static final int sq_code_on_pay_bumit_pay = 2131427412;
        public static final int sq_code_on_pay_cancel_order_tip = 2131427413;
        public static final int sq_code_on_pay_forget_pwd = 2131427414;
        public static final int sq_code_on_pay_input_pwd = 2131427415;
        public static final int sq_code_on_pay_offline_tip = 2131427416;
        public static final int sq_code_on_pay_refresh_description = 2131427417;
        public static final int sq_code_on_pay_refreshed_description = 2131427418;
        public static final int sq_code_on_pay_scan_code_pay = 2131427419;
        public static final int sq_code_on_pay_stting = 2131427420;
        public static final int sq_code_on_pay_stting_cancel = 2131427421;
        public static final int sq_code_on_pay_title = 2131427422;
        public static final int sq_code_on_pay_title_description = 2131427423;
        public static final int sq_code_on_pay_varify_pay_pwd = 2131427424;
        public static final int sq_code_on_pay_waiting_pay = 2131427425;
        public static final int sq_code_on_pay_waiting_tip = 2131427426;
        public static final int sq_str_return = 2131427427;
        public static final int sq_str_return_with_tag = 2131427428;
        public static final int sq_str_wechat_not_install = 2131427429;
    }

    public static final class style {
        public static final int CommonDialog = 2131492864;
        public static final int PermissionDialog = 2131492865;
        public static final int SQBase_FullscreenTransparentTheme = 2131492866;
        public static final int SQBase_TransparentTheme = 2131492867;
        public static final int Widget_GifMoviewView = 2131492868;
        public static final int codeOnPayPopUpAnimation = 2131492869;
        public static final int sqAlertDialogStyle = 2131492870;
    }
}
