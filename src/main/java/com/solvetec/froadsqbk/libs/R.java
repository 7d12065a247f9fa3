package com.solvetec.froadsqbk.libs;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int anim_enter_from_right=0x7f040000;
        public static final int anim_exit_to_left=0x7f040001;
        public static final int anim_textview_shake=0x7f040002;
        public static final int shake_cycle=0x7f040003;
        public static final int sq_popup_down_out=0x7f040004;
        public static final int sq_popup_up_in=0x7f040005;
    }
    public static final class array {
        public static final int guide_image_res_array=0x7f070000;
        public static final int guide_image_res_individual_array=0x7f070001;
    }
    public static final class attr {
        public static final int gifMoviewViewStyle=0x7f010000;
        public static final int gif=0x7f010001;
        public static final int paused=0x7f010002;
    }
    public static final class color {
        public static final int solvetec_alert_dialog_blue=0x7f080000;
        public static final int solvetec_alert_dialog_gray=0x7f080001;
        public static final int solvetec_alert_dialog_line=0x7f080002;
        public static final int solvetec_alert_dialog_red=0x7f080003;
        public static final int solvetec_black=0x7f080004;
        public static final int solvetec_blue=0x7f080005;
        public static final int solvetec_code_on_pay_backgroud_color=0x7f080006;
        public static final int solvetec_code_on_pay_black=0x7f080007;
        public static final int solvetec_code_on_pay_refresh_color=0x7f080008;
        public static final int solvetec_code_on_pay_trans=0x7f080009;
        public static final int solvetec_code_on_pay_user_guide_bg_color=0x7f08000a;
        public static final int solvetec_edit_text_hit_color=0x7f08000b;
        public static final int solvetec_frame_stoken=0x7f08000c;
        public static final int solvetec_gray=0x7f08000d;
        public static final int solvetec_password_btn_back1=0x7f08000e;
        public static final int solvetec_password_btn_back2=0x7f08000f;
        public static final int solvetec_password_btn_stoken=0x7f080010;
        public static final int solvetec_red=0x7f080011;
        public static final int solvetec_title_bg=0x7f080012;
        public static final int solvetec_title_text=0x7f080013;
        public static final int solvetec_transparent=0x7f080014;
        public static final int solvetec_white=0x7f080015;
        public static final int input_btn_bg_color=0x7f080016;
        public static final int possible_result_points=0x7f080017;
        public static final int result_view=0x7f080018;
        public static final int sq_base_black=0x7f080019;
        public static final int sq_base_clickable_text_color=0x7f08001a;
        public static final int sq_base_frame_smsbtn_bg=0x7f08001b;
        public static final int sq_base_titlebar_color=0x7f08001c;
        public static final int sq_base_titlebar_text_color=0x7f08001d;
        public static final int sq_base_white=0x7f08001e;
        public static final int viewfinder_mask=0x7f08001f;
    }
    public static final class dimen {
        public static final int activate_view_layout_padding_bottom=0x7f090000;
        public static final int base_depposit_list_row_height=0x7f090001;
        public static final int bind_2_client_activity_headline_layout_margin_top=0x7f090002;
        public static final int bind_2_client_activity_layout_padding_top=0x7f090003;
        public static final int block_corner_layout_margin_left=0x7f090004;
        public static final int block_corner_layout_margin_right=0x7f090005;
        public static final int block_corner_layout_margin_top=0x7f090006;
        public static final int block_divider_layout_height=0x7f090007;
        public static final int block_divider_layout_margin_left=0x7f090008;
        public static final int block_divider_layout_margin_right=0x7f090009;
        public static final int block_input_content_font_layout_margin_bottom=0x7f09000a;
        public static final int block_title_font_size=0x7f09000b;
        public static final int bobo_test=0x7f09000c;
        public static final int btn_get_activate_code_layout_height=0x7f09000d;
        public static final int btn_get_activate_code_layout_margin=0x7f09000e;
        public static final int btn_get_activate_code_layout_width=0x7f09000f;
        public static final int btn_get_activate_code_text_size=0x7f090010;
        public static final int btn_get_verification_code_layout_height=0x7f090011;
        public static final int btn_get_verification_code_layout_margin=0x7f090012;
        public static final int btn_get_verification_code_layout_padding=0x7f090013;
        public static final int btn_get_verification_code_layout_width=0x7f090014;
        public static final int btn_get_verification_code_text_size=0x7f090015;
        public static final int button_blue_font_size=0x7f090016;
        public static final int content_layout_width=0x7f090017;
        public static final int financial_alipay_activity_label_width=0x7f090018;
        public static final int font_size_scroll_view_btn=0x7f090019;
        public static final int font_size_scroll_view_headline=0x7f09001a;
        public static final int font_size_scroll_view_password_keyboard_confrim=0x7f09001b;
        public static final int font_size_scroll_view_title=0x7f09001c;
        public static final int font_size_title_bar_navi=0x7f09001d;
        public static final int font_size_title_bar_title=0x7f09001e;
        public static final int solvetec_title_height=0x7f09001f;
        public static final int label_layout_width=0x7f090020;
        public static final int layout_padding_top=0x7f090021;
        public static final int limit_setting_item_margin_to_divider=0x7f090022;
        public static final int limit_setting_padding_bottom=0x7f090023;
        public static final int line_view_button_height_size=0x7f090024;
        public static final int line_view_button_width_size=0x7f090025;
        public static final int line_view_edit_font_size=0x7f090026;
        public static final int line_view_layout_edit_height=0x7f090027;
        public static final int line_view_layout_margin_bottom=0x7f090028;
        public static final int line_view_layout_margin_left=0x7f090029;
        public static final int line_view_layout_margin_right=0x7f09002a;
        public static final int line_view_layout_margin_top=0x7f09002b;
        public static final int line_view_layout_required_height=0x7f09002c;
        public static final int line_view_layout_spinner_height=0x7f09002d;
        public static final int line_view_required_font_size=0x7f09002e;
        public static final int line_view_spinner_font_size=0x7f09002f;
        public static final int line_view_text_font_size=0x7f090030;
        public static final int line_view_text_left_size=0x7f090031;
        public static final int login_activity_content_layout_margin_left=0x7f090032;
        public static final int login_activity_content_layout_margin_left_2=0x7f090033;
        public static final int login_activity_content_layout_margin_top=0x7f090034;
        public static final int login_activity_drop_down_layout_margin_right=0x7f090035;
        public static final int login_activity_drop_down_layout_margin_right_2=0x7f090036;
        public static final int login_activity_drop_down_layout_margin_top=0x7f090037;
        public static final int login_activity_drop_down_layout_margin_top_2=0x7f090038;
        public static final int login_activity_label_width=0x7f090039;
        public static final int login_activity_title_height=0x7f09003a;
        public static final int login_activity_two_btns_layout_margin_top=0x7f09003b;
        public static final int mp_progressbar_progressbar_layout_height=0x7f09003c;
        public static final int mp_progressbar_progressbar_layout_width=0x7f09003d;
        public static final int mp_progressbar_relativeLayout_layout_width=0x7f09003e;
        public static final int mp_progressbar_relativeLayout_padding=0x7f09003f;
        public static final int mp_progressbar_tvellipsis_layout_width=0x7f090040;
        public static final int mp_progressbar_tvtipmsg_margin_top=0x7f090041;
        public static final int personalize_activity_headline_layout_margin_top=0x7f090042;
        public static final int personalize_activity_layout_padding_top=0x7f090043;
        public static final int personalize_activity_two_btns_layout_margin_top=0x7f090044;
        public static final int prompt_view_ivpromrtIcon_layout_height=0x7f090045;
        public static final int prompt_view_ivpromrtIcon_layout_width=0x7f090046;
        public static final int prompt_view_tvpromrtContent_font_size=0x7f090047;
        public static final int qr_solvetec_title_height=0x7f090048;
        public static final int register_information_activity_label_width=0x7f090049;
        public static final int sq_base_normal_text_size=0x7f09004a;
        public static final int sq_dialog_progressbar_width=0x7f09004b;
        public static final int sq_progressbar_progressbar_layout_height=0x7f09004c;
        public static final int sq_progressbar_progressbar_layout_width=0x7f09004d;
        public static final int sq_progressbar_relativeLayout_layout_width=0x7f09004e;
        public static final int sq_progressbar_relativeLayout_padding=0x7f09004f;
        public static final int sq_progressbar_tvellipsis_layout_width=0x7f090050;
        public static final int sq_progressbar_tvtipmsg_margin_top=0x7f090051;
        public static final int suffix_layout_marginLeft=0x7f090052;
        public static final int title_bar_center_title_font_size=0x7f090053;
        public static final int title_bar_height=0x7f090054;
        public static final int title_bar_left_btn_font_size=0x7f090055;
        public static final int title_bar_left_btn_height=0x7f090056;
        public static final int title_bar_left_btn_margin_left=0x7f090057;
        public static final int title_bar_left_btn_width=0x7f090058;
        public static final int title_bar_right_btn_font_size=0x7f090059;
        public static final int title_bar_right_btn_height=0x7f09005a;
        public static final int title_bar_right_btn_width=0x7f09005b;
        public static final int two_horizontal_buttons_distance=0x7f09005c;
        public static final int two_horizontal_buttons_font_size=0x7f09005d;
        public static final int two_horizontal_buttons_margin_left=0x7f09005e;
        public static final int two_horizontal_buttons_margin_right=0x7f09005f;
        public static final int two_horizontal_buttons_width=0x7f090060;
        public static final int verification_code_sequence_number_font_size=0x7f090061;
    }
    public static final class drawable {
        public static final int big_shift=0x7f020000;
        public static final int erweima=0x7f020001;
        public static final int guide_complete_button=0x7f020002;
        public static final int input_code_text=0x7f020004;
        public static final int mm_title_back_btn=0x7f020005;
        public static final int mm_title_back_btn_normal=0x7f020006;
        public static final int mm_title_back_focused=0x7f020007;
        public static final int mm_title_back_normal=0x7f020008;
        public static final int mm_title_back_pressed=0x7f020009;
        public static final int mm_title_btn_focused=0x7f02000a;
        public static final int mm_title_btn_menu_normal=0x7f02000b;
        public static final int mm_title_btn_normal=0x7f02000c;
        public static final int mm_title_btn_pressed=0x7f02000d;
        public static final int mm_title_light_btn_normal=0x7f02000e;
        public static final int mm_title_right_btn=0x7f02000f;
        public static final int mmtitle_bg_alpha=0x7f020010;
        public static final int qrcode_scan_line=0x7f020011;
        public static final int sq_alert_btn_left_pressed=0x7f020012;
        public static final int sq_alert_btn_right_pressed=0x7f020013;
        public static final int sq_alert_btn_single_pressed=0x7f020014;
        public static final int sq_alert_dialog_bg=0x7f020015;
        public static final int sq_alert_dialog_left_selector=0x7f020016;
        public static final int sq_alert_dialog_right_selector=0x7f020017;
        public static final int sq_alert_dialog_single_selector=0x7f020018;
        public static final int sq_alert_dialog_trans_bg=0x7f020019;
        public static final int sq_base_big_shift=0x7f02001a;
        public static final int sq_base_btn_code_lock_default_holo=0x7f02001b;
        public static final int sq_base_btn_code_lock_touched_holo=0x7f02001c;
        public static final int sq_base_btn_code_lock_touched_wrong_holo=0x7f02001d;
        public static final int sq_base_del_normal=0x7f02001e;
        public static final int sq_base_del_pressed=0x7f02001f;
        public static final int sq_base_dialog_progress_horizontal=0x7f020020;
        public static final int sq_base_frame_perdialog_bg=0x7f020021;
        public static final int sq_base_frame_perdialog_btn_left_bg=0x7f020022;
        public static final int sq_base_frame_perdialog_btn_right_bg=0x7f020023;
        public static final int sq_base_solvetec_pass_textview_new=0x7f020024;
        public static final int sq_base_indicator_code_lock_point_area_default_holo=0x7f020025;
        public static final int sq_base_indicator_code_lock_point_area_green_holo=0x7f020026;
        public static final int sq_base_indicator_code_lock_point_area_red_holo=0x7f020027;
        public static final int sq_base_letter_del=0x7f020028;
        public static final int sq_base_letter_del_normal=0x7f020029;
        public static final int sq_base_letter_del_pressed=0x7f02002a;
        public static final int sq_base_load_error=0x7f02002b;
        public static final int sq_base_load_error_btn_bg=0x7f02002c;
        public static final int sq_base_number_del=0x7f02002d;
        public static final int sq_base_number_del_normal=0x7f02002e;
        public static final int sq_base_number_del_pressed=0x7f02002f;
        public static final int sq_base_pass_btn_confirm=0x7f020030;
        public static final int sq_base_pass_btn_new=0x7f020031;
        public static final int sq_base_pass_btn_new_mobile_bank=0x7f020032;
        public static final int sq_base_pass_textview_new_mobilebank=0x7f020033;
        public static final int sq_base_password_background=0x7f020034;
        public static final int sq_base_progress_horizontal=0x7f020035;
        public static final int sq_base_shift_normal=0x7f020036;
        public static final int sq_base_symbols_del=0x7f020037;
        public static final int sq_code_on_pay_back=0x7f020038;
        public static final int sq_code_on_pay_bg_shape=0x7f020039;
        public static final int sq_code_on_pay_more=0x7f02003a;
        public static final int sq_code_on_pay_pop_shape=0x7f02003b;
        public static final int sq_code_on_pay_pwd_inter_shape=0x7f02003c;
        public static final int sq_code_on_pay_refresh_bg_shape=0x7f02003d;
        public static final int sq_code_on_pay_refresh_nomal=0x7f02003e;
        public static final int sq_code_on_pay_refresh_pressed=0x7f02003f;
        public static final int sq_code_on_pay_scan_code_inter_shape=0x7f020040;
        public static final int sq_code_on_pay_scan_code_out_shape=0x7f020041;
        public static final int sq_code_on_pay_tip1=0x7f020042;
        public static final int sq_code_on_pay_tip2=0x7f020043;
        public static final int sq_loading=0x7f020044;
        public static final int sq_progressbar_bg=0x7f020045;
        public static final int tiaoma=0x7f02004b;
    }
    public static final class id {
        public static final int about_version_code=0x7f0a0000;
        public static final int auto_focus=0x7f0a0001;
        public static final int base_image=0x7f0a002b;
        public static final int btn_left=0x7f0a0017;
        public static final int btn_right=0x7f0a0019;
        public static final int btn_submit=0x7f0a0016;
        public static final int code_on_pay_bar_code_txt=0x7f0a004f;
        public static final int code_on_pay_barcode_img=0x7f0a004e;
        public static final int code_on_pay_code_img=0x7f0a0055;
        public static final int code_on_pay_enlarge_layout=0x7f0a0054;
        public static final int code_on_pay_forget_pwd=0x7f0a0058;
        public static final int code_on_pay_guide=0x7f0a004d;
        public static final int code_on_pay_order_cancel=0x7f0a0056;
        public static final int code_on_pay_pwd_edt=0x7f0a0057;
        public static final int code_on_pay_qrcode_img=0x7f0a0050;
        public static final int code_on_pay_refresh_btn=0x7f0a0052;
        public static final int code_on_pay_refresh_layout=0x7f0a0051;
        public static final int code_on_pay_refresh_txt=0x7f0a0053;
        public static final int code_on_pay_setting=0x7f0a0059;
        public static final int code_on_pay_setting_cancel=0x7f0a005a;
        public static final int decode=0x7f0a0002;
        public static final int decode_failed=0x7f0a0003;
        public static final int decode_succeeded=0x7f0a0004;
        public static final int dialog_bg_layout=0x7f0a003e;
        public static final int downPro=0x7f0a0060;
        public static final int downProBtn=0x7f0a0061;
        public static final int encode_failed=0x7f0a0005;
        public static final int encode_succeeded=0x7f0a0006;
        public static final int gridview=0x7f0a0007;
        public static final int guide_image_item=0x7f0a0029;
        public static final int header_title=0x7f0a0047;
        public static final int include1=0x7f0a0012;
        public static final int input_manual=0x7f0a0013;
        public static final int launch_product_query=0x7f0a0008;
        public static final int load_error_btn=0x7f0a0026;
        public static final int load_error_img=0x7f0a0025;
        public static final int load_error_img_layout=0x7f0a0024;
        public static final int load_wait_img=0x7f0a001d;
        public static final int load_wait_return=0x7f0a001c;
        public static final int nav_left_btn=0x7f0a0046;
        public static final int pay_number=0x7f0a0014;
        public static final int pb=0x7f0a001f;
        public static final int permission_line=0x7f0a0041;
        public static final int permission_msg_layout=0x7f0a0042;
        public static final int permission_top_layout=0x7f0a003f;
        public static final int preview_view=0x7f0a0010;
        public static final int progressBar=0x7f0a005d;
        public static final int quit=0x7f0a0009;
        public static final int restart_preview=0x7f0a000a;
        public static final int return_scan=0x7f0a0015;
        public static final int return_scan_result=0x7f0a000b;
        public static final int scan_code_pay_btn=0x7f0a004c;
        public static final int search_book_contents_failed=0x7f0a000c;
        public static final int search_book_contents_succeeded=0x7f0a000d;
        public static final int server_config_spinner=0x7f0a002e;
        public static final int server_config_url=0x7f0a002d;
        public static final int server_save_btn=0x7f0a002f;
        public static final int social_bank_base_fragment_container=0x7f0a001a;
        public static final int splash_bg=0x7f0a0030;
        public static final int splash_config=0x7f0a0031;
        public static final int split=0x7f0a000e;
        public static final int sq_alert_dialog_content=0x7f0a0034;
        public static final int sq_alert_dialog_layout=0x7f0a0032;
        public static final int sq_alert_dialog_left=0x7f0a0035;
        public static final int sq_alert_dialog_line=0x7f0a0036;
        public static final int sq_alert_dialog_right=0x7f0a0037;
        public static final int sq_alert_dialog_title=0x7f0a0033;
        public static final int sq_base_dialog_left_btn=0x7f0a0044;
        public static final int sq_base_dialog_right_btn=0x7f0a0045;
        public static final int sq_base_gesture_forget_textview=0x7f0a004a;
        public static final int sq_base_gesture_lock_view=0x7f0a0049;
        public static final int sq_base_gesture_prompt_textview=0x7f0a0048;
        public static final int sq_common_dialog_content=0x7f0a0038;
        public static final int sq_common_dialog_left_button=0x7f0a003a;
        public static final int sq_common_dialog_one_btn=0x7f0a003c;
        public static final int sq_common_dialog_one_button=0x7f0a003d;
        public static final int sq_common_dialog_right_button=0x7f0a003b;
        public static final int sq_common_dialog_two_btn=0x7f0a0039;
        public static final int sq_dialog_content_text=0x7f0a0043;
        public static final int sq_dialog_title_text=0x7f0a0040;
        public static final int sq_progress_dialog_bar=0x7f0a004b;
        public static final int step_root_layout=0x7f0a0028;
        public static final int textview_title=0x7f0a0018;
        public static final int title_back_img_btn=0x7f0a005b;
        public static final int title_left_btn=0x7f0a0021;
        public static final int title_middle_text=0x7f0a0023;
        public static final int title_more_img_btn=0x7f0a005c;
        public static final int title_right_btn=0x7f0a0022;
        public static final int titlebar=0x7f0a002a;
        public static final int tvEllipsis=0x7f0a005f;
        public static final int tvTipMsg=0x7f0a005e;
        public static final int tv_center=0x7f0a002c;
        public static final int valueadded_laod_error_layout=0x7f0a0020;
        public static final int valueadded_load_wait_layout=0x7f0a001b;
        public static final int valueadded_load_web_layout=0x7f0a001e;
        public static final int viewfinder_view=0x7f0a0011;
        public static final int viewpager=0x7f0a0027;
        public static final int webview=0x7f0a000f;
    }
    public static final class layout {
        public static final int activity_capture=0x7f030000;
        public static final int activity_manual_input=0x7f030001;
        public static final int activity_title=0x7f030002;
        public static final int solvetec_base_main_activity=0x7f030003;
        public static final int solvetec_base_webview_fragment=0x7f030004;
        public static final int guide_activity=0x7f030005;
        public static final int guide_item_view=0x7f030006;
        public static final int server_config_activity=0x7f030007;
        public static final int splash=0x7f030008;
        public static final int sq_alert_dialog_layout=0x7f030009;
        public static final int sq_base_common_dialog_layout=0x7f03000a;
        public static final int sq_base_dialog_reqpermission=0x7f03000b;
        public static final int sq_base_gesture_lock_setting_activity=0x7f03000c;
        public static final int sq_base_gesture_lock_validate_activity=0x7f03000d;
        public static final int sq_base_progress_dialog_layout=0x7f03000e;
        public static final int sq_code_on_pay_activity=0x7f03000f;
        public static final int sq_code_on_pay_code=0x7f030010;
        public static final int sq_code_on_pay_enlarge_pop=0x7f030011;
        public static final int sq_code_on_pay_pwd_pop=0x7f030012;
        public static final int sq_code_on_pay_setting=0x7f030013;
        public static final int sq_code_on_pay_title=0x7f030014;
        public static final int sq_progressbar=0x7f030015;
        public static final int updateprogressview=0x7f030016;
    }
    public static final class raw {
        public static final int beep=0x7f060000;
        public static final int realm_properties=0x7f060001;
    }
    public static final class string {
        public static final int appDownFinish=0x7f0b0000;
        public static final int appUpdateExcption=0x7f0b0001;
        public static final int app_hide_toast=0x7f0b0002;
        public static final int base_valueadded_service=0x7f0b0004;
        public static final int button_cancel=0x7f0b0005;
        public static final int button_ok=0x7f0b0006;
        public static final int button_retry=0x7f0b0007;
        public static final int button_return=0x7f0b0008;
        public static final int checksignbool=0x7f0b0009;
        public static final int configSaveError=0x7f0b000a;
        public static final int docardaction_enter=0x7f0b000b;
        public static final int downPro_cancle=0x7f0b000c;
        public static final int downloadfileactivity_connection_exception=0x7f0b000d;
        public static final int downloadfileactivity_exception=0x7f0b000e;
        public static final int downloadfileactivity_fileexception=0x7f0b000f;
        public static final int downloadfileactivity_result=0x7f0b0010;
        public static final int downloadfileactivity_stop=0x7f0b0011;
        public static final int downloadfileactivity_sucess=0x7f0b0012;
        public static final int downloadservice_updateinfogone=0x7f0b0013;
        public static final int froadbusinessjsobject_getappgps_toasttwo=0x7f0b0014;
        public static final int load_error_refresh_str=0x7f0b0015;
        public static final int load_error_text=0x7f0b0016;
        public static final int load_error_title_str=0x7f0b0017;
        public static final int load_wait_toast_str=0x7f0b0018;
        public static final int menu_settings=0x7f0b0019;
        public static final int password_input_close=0x7f0b001a;
        public static final int passwordkey_title=0x7f0b001b;
        public static final int scan_text=0x7f0b001c;
        public static final int serverConfigBtnText=0x7f0b001d;
        public static final int spUpdateExcption=0x7f0b001e;
        public static final int sq_alert_dialog_cancel=0x7f0b001f;
        public static final int sq_alert_dialog_comfirm=0x7f0b0020;
        public static final int sq_alert_dialog_login_out=0x7f0b0021;
        public static final int sq_alert_dialog_net_exception=0x7f0b0022;
        public static final int sq_alert_dialog_title=0x7f0b0023;
        public static final int sq_app_update_detail=0x7f0b0024;
        public static final int sq_app_update_size=0x7f0b0025;
        public static final int sq_base_btn_cancel=0x7f0b0026;
        public static final int sq_base_btn_ok=0x7f0b0027;
        public static final int sq_base_callphone_permission_denied_dialog_msg=0x7f0b0028;
        public static final int sq_base_callphone_permission_denied_dialog_title=0x7f0b0029;
        public static final int sq_base_camera_permission_denied_dialog_msg=0x7f0b002a;
        public static final int sq_base_camera_permission_denied_dialog_title=0x7f0b002b;
        public static final int sq_base_forgot_gesture_lock=0x7f0b002c;
        public static final int sq_base_gesture_first_set_prompt=0x7f0b002d;
        public static final int sq_base_gesture_forget_cancel=0x7f0b002e;
        public static final int sq_base_gesture_forget_prompt=0x7f0b002f;
        public static final int sq_base_gesture_forget_relogin=0x7f0b0030;
        public static final int sq_base_gesture_max_error_gesture_prompt=0x7f0b0031;
        public static final int sq_base_gesture_second_set_prompt=0x7f0b0032;
        public static final int sq_base_gesture_set_lack_point_prompt=0x7f0b0033;
        public static final int sq_base_gesture_set_not_match_prompt=0x7f0b0034;
        public static final int sq_base_gesture_set_success_prompt=0x7f0b0035;
        public static final int sq_base_gesture_set_title=0x7f0b0036;
        public static final int sq_base_gesture_validate_prompt=0x7f0b0037;
        public static final int sq_base_gesture_validation_title=0x7f0b0038;
        public static final int sq_base_go_to_setting=0x7f0b0039;
        public static final int sq_base_gps_permissions_denied_prompt=0x7f0b003a;
        public static final int sq_base_location_permission_denied_dialog_msg=0x7f0b003b;
        public static final int sq_base_location_permission_denied_dialog_title=0x7f0b003c;
        public static final int sq_base_no_package_installed=0x7f0b003d;
        public static final int sq_base_permission_denied_dialog_setmethod=0x7f0b003e;
        public static final int sq_base_permission_rationale_callphone_message=0x7f0b003f;
        public static final int sq_base_permission_rationale_callphone_title=0x7f0b0040;
        public static final int sq_base_permission_rationale_camera_message=0x7f0b0041;
        public static final int sq_base_permission_rationale_camera_title=0x7f0b0042;
        public static final int sq_base_permission_rationale_location_message=0x7f0b0043;
        public static final int sq_base_permission_rationale_location_title=0x7f0b0044;
        public static final int sq_base_permission_rationale_scan_message=0x7f0b0045;
        public static final int sq_base_permission_rationale_scan_title=0x7f0b0046;
        public static final int sq_base_permission_rationale_sd_message=0x7f0b0047;
        public static final int sq_base_permission_rationale_sd_title=0x7f0b0048;
        public static final int sq_base_permission_rationale_settings_button_text=0x7f0b0049;
        public static final int sq_base_permissions_denied_prompt=0x7f0b004a;
        public static final int sq_base_scan_permission_denied_dialog_msg=0x7f0b004b;
        public static final int sq_base_scan_permission_denied_dialog_title=0x7f0b004c;
        public static final int sq_base_sd_permission_denied_dialog_msg=0x7f0b004d;
        public static final int sq_base_sd_permission_denied_dialog_title=0x7f0b004e;
        public static final int sq_base_str_agree=0x7f0b004f;
        public static final int sq_base_str_cancel=0x7f0b0050;
        public static final int sq_base_str_refuse=0x7f0b0051;
        public static final int sq_base_wrong_gesture_prompt=0x7f0b0052;
        public static final int sq_camera_open_fail_toast=0x7f0b0053;
        public static final int sq_code_on_pay_bumit_pay=0x7f0b0054;
        public static final int sq_code_on_pay_cancel_order_tip=0x7f0b0055;
        public static final int sq_code_on_pay_forget_pwd=0x7f0b0056;
        public static final int sq_code_on_pay_input_pwd=0x7f0b0057;
        public static final int sq_code_on_pay_offline_tip=0x7f0b0058;
        public static final int sq_code_on_pay_refresh_description=0x7f0b0059;
        public static final int sq_code_on_pay_refreshed_description=0x7f0b005a;
        public static final int sq_code_on_pay_scan_code_pay=0x7f0b005b;
        public static final int sq_code_on_pay_stting=0x7f0b005c;
        public static final int sq_code_on_pay_stting_cancel=0x7f0b005d;
        public static final int sq_code_on_pay_title=0x7f0b005e;
        public static final int sq_code_on_pay_title_description=0x7f0b005f;
        public static final int sq_code_on_pay_varify_pay_pwd=0x7f0b0060;
        public static final int sq_code_on_pay_waiting_pay=0x7f0b0061;
        public static final int sq_code_on_pay_waiting_tip=0x7f0b0062;
        public static final int sq_str_return=0x7f0b0063;
        public static final int sq_str_return_with_tag=0x7f0b0064;
        public static final int sq_str_wechat_not_install=0x7f0b0065;
        public static final int updateutil_update=0x7f0b0066;
        public static final int welcome_net_message=0x7f0b0067;
        public static final int welcome_nettypeerror=0x7f0b0068;
        public static final int welcome_nonet_message=0x7f0b0069;
    }
    public static final class style {
        public static final int CommonDialog=0x7f0c0000;
        public static final int PermissionDialog=0x7f0c0001;
        public static final int SQBase_FullscreenTransparentTheme=0x7f0c0002;
        public static final int SQBase_TransparentTheme=0x7f0c0003;
        public static final int Widget_GifMoviewView=0x7f0c0004;
        public static final int codeOnPayPopUpAnimation=0x7f0c0005;
        public static final int sqAlertDialogStyle=0x7f0c0006;
    }
    public static final class styleable {
        /** Attributes that can be used with a CustomTheme.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CustomTheme_gifMoviewViewStyle com.solvetec.froadsqbk.libs:gifMoviewViewStyle}</code></td><td></td></tr>
           </table>
           @see #CustomTheme_gifMoviewViewStyle
         */
        public static final int[] CustomTheme = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.solvetec.froadsqbk.libs.R.attr#gifMoviewViewStyle}
          attribute's value can be found in the {@link #CustomTheme} array.

          @attr name com.solvetec.froadsqbk.libs:gifMoviewViewStyle
        */
        public static final int CustomTheme_gifMoviewViewStyle = 0;
        /** Attributes that can be used with a GifMoviewView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GifMoviewView_gif com.solvetec.froadsqbk.libs:gif}</code></td><td></td></tr>
           <tr><td><code>{@link #GifMoviewView_paused com.solvetec.froadsqbk.libs:paused}</code></td><td></td></tr>
           </table>
           @see #GifMoviewView_gif
           @see #GifMoviewView_paused
         */
        public static final int[] GifMoviewView = {
            0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.solvetec.froadsqbk.libs.R.attr#gif}
          attribute's value can be found in the {@link #GifMoviewView} array.

          @attr name com.solvetec.froadsqbk.libs:gif
        */
        public static final int GifMoviewView_gif = 0;
        /**
          <p>This symbol is the offset where the {@link com.solvetec.froadsqbk.libs.R.attr#paused}
          attribute's value can be found in the {@link #GifMoviewView} array.

          @attr name com.solvetec.froadsqbk.libs:paused
        */
        public static final int GifMoviewView_paused = 1;
    };
}
