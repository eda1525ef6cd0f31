/*
 * Defines a final class whose only declared members are public static final int fields, each set
 * from a decimal literal, so other classes can read a named int value by field name. It has no
 * methods and no mutable state, so there is no call order to keep. Each field is a constant
 * variable of primitive type, so the Java compiler copies its value into every class that reads
 * it; a changed value here reaches those classes only when they are recompiled as well. Fields are
 * listed in character-code order of their names, not in order of value. Fields that share a name
 * prefix often form runs of adjacent values, as the comments below trace.
 */
package com.qihoo.fastergallery;

/**
 * Declared final, so it cannot be subclassed. A read such as StringResourceIds.cancel compiles to
 * the literal itself, so the read neither loads nor initialises this class. Any of these fields
 * may serve as a switch case label, and two labels with equal values in one switch would not
 * compile.
 */
public final class StringResourceIds {
    /**
     * Capitalised names come before lowercase ones because uppercase letters have lower character
     * codes, so a new field whose name starts with a capital belongs up here. Fixed heads the
     * list, yet its value 2131362086 follows aspectOriginal_effect at 2131362085 and comes just
     * before tinyplanet at 2131362087.
     */
    public static final int Fixed = 2131362086;
    /**
     * Import is 2131362472, which falls between size_between at 2131362471 and import_complete at
     * 2131362473, with import_fail at 2131362474. Its capital letter still places it far from all
     * three in the listing.
     */
    public static final int Import = 2131362472;
    /**
     * Lowercase names begin here. Neighbours in the listing need not be neighbours in value:
     * abandon_edit_confirm is 2131361896, yet the next field, ac_more, is one lower at 2131361895.
     * A field's value therefore cannot be worked out from its position.
     */
    public static final int abandon_edit_confirm = 2131361896;
    public static final int ac_more = 2131361895;
    public static final int access_sd_fail = 2131362525;
    /**
     * The accessibility_ fields fill the unbroken range 2131362660 to 2131362681, from
     * accessibility_shutter_button at the bottom to accessibility_time_bar at the top. The
     * alphabetical listing instead opens with accessibility_back_to_first_level at 2131362666. The
     * run continues past this prefix: empty is 2131362682, capital_on 2131362683, capital_off
     * 2131362684 and pref_video_time_lapse_frame_interval_off 2131362685.
     */
    public static final int accessibility_back_to_first_level = 2131362666;
    public static final int accessibility_camera_picker = 2131362663;
    public static final int accessibility_check_box = 2131362670;
    public static final int accessibility_decrement = 2131362668;
    public static final int accessibility_increment = 2131362669;
    public static final int accessibility_menu_button = 2131362661;
    public static final int accessibility_mode_picker = 2131362664;
    public static final int accessibility_pause_video = 2131362679;
    public static final int accessibility_play_video = 2131362678;
    public static final int accessibility_reload_video = 2131362680;
    public static final int accessibility_review_cancel = 2131362675;
    public static final int accessibility_review_ok = 2131362676;
    public static final int accessibility_review_retake = 2131362677;
    public static final int accessibility_review_thumbnail = 2131362662;
    public static final int accessibility_second_level_indicators = 2131362665;
    public static final int accessibility_shutter_button = 2131362660;
    public static final int accessibility_switch_to_camera = 2131362671;
    public static final int accessibility_switch_to_new_panorama = 2131362674;
    public static final int accessibility_switch_to_panorama = 2131362673;
    public static final int accessibility_switch_to_video = 2131362672;
    public static final int accessibility_time_bar = 2131362681;
    public static final int accessibility_zoom_control = 2131362667;
    public static final int account_settings = 2131362331;
    public static final int add_account = 2131362490;
    public static final int album_empty = 2131361913;
    public static final int albums = 2131362483;
    public static final int aperture = 2131362442;
    public static final int app_name = 2131362342;
    public static final int apply_effect = 2131362074;
    public static final int appwidget_empty_text = 2131362420;
    public static final int appwidget_title = 2131362419;
    /**
     * In value order the group runs aspect 2131362076, aspect1to1_effect 2131362077,
     * aspect4to3_effect 2131362078, aspect3to4_effect 2131362079, then 4to6, 5to7, 7to5, 9to16,
     * None and Original up to 2131362085. The listing puts 3to4 before 4to3 because the character
     * 3 sorts below 4, so those two swap relative to their values. Digits sort below capitals,
     * which is why aspectNone_effect and aspectOriginal_effect close the group.
     */
    public static final int aspect = 2131362076;
    public static final int aspect1to1_effect = 2131362077;
    public static final int aspect3to4_effect = 2131362079;
    public static final int aspect4to3_effect = 2131362078;
    public static final int aspect4to6_effect = 2131362080;
    public static final int aspect5to7_effect = 2131362081;
    public static final int aspect7to5_effect = 2131362082;
    public static final int aspect9to16_effect = 2131362083;
    public static final int aspectNone_effect = 2131362084;
    public static final int aspectOriginal_effect = 2131362085;
    public static final int auto = 2131362449;
    public static final int bg_replacement_message = 2131362652;
    public static final int borders = 2131362050;
    public static final int bwfilter = 2131362093;
    public static final int caching_label = 2131362399;
    public static final int camera_connected = 2131362475;
    public static final int camera_disabled = 2131362519;
    public static final int camera_disconnected = 2131362476;
    public static final int camera_error_title = 2131362517;
    public static final int camera_label = 2131362520;
    public static final int camera_menu_more_label = 2131362742;
    public static final int camera_menu_settings_label = 2131362743;
    public static final int camera_new_name = 2131362000;
    public static final int camera_photo = 2131362817;
    public static final int camera_setas_wallpaper = 2131362373;
    public static final int cancel = 2131362379;
    public static final int cannot_connect_camera = 2131362518;
    public static final int cannot_edit_original = 2131362045;
    public static final int cannot_load_image = 2131362044;
    public static final int cant_find_src_img = 2131362023;
    /**
     * capital_off is listed above capital_on because f precedes n, but its value, 2131362684, is
     * one higher than capital_on at 2131362683.
     */
    public static final int capital_off = 2131362684;
    public static final int capital_on = 2131362683;
    public static final int change_account_dialog_btn = 2131362242;
    public static final int clear_effects = 2131362657;
    public static final int click_import = 2131362477;
    public static final int close = 2131362390;
    public static final int cloud_album_multi_select = 2131362815;
    /**
     * The four color_border_ fields rise in value in the reverse of their listing:
     * color_border_size 2131362143, color_border_corner_size 2131362144, color_border_color
     * 2131362145 and color_border_clear 2131362146. color_pick_select and color_pick_title follow
     * at 2131362147 and 2131362148.
     */
    public static final int color_border_clear = 2131362146;
    public static final int color_border_color = 2131362145;
    public static final int color_border_corner_size = 2131362144;
    public static final int color_border_size = 2131362143;
    public static final int color_pick_select = 2131362147;
    public static final int color_pick_title = 2131362148;
    public static final int compare_original = 2131362073;
    public static final int confirm = 2131362378;
    public static final int connect_server_failed = 2131362178;
    public static final int contrast = 2131362090;
    public static final int count_down_title_text = 2131362733;
    public static final int crash_dialog_description = 2131362832;
    public static final int crash_dialog_subject = 2131362831;
    public static final int crash_submitted = 2131362856;
    public static final int crop = 2131362108;
    public static final int crop_action = 2131362400;
    public static final int crop_label = 2131362363;
    public static final int crop_save_text = 2131362358;
    public static final int crop_saved = 2131362421;
    public static final int curvesRGB = 2131362098;
    /**
     * curves_channel_rgb 2131362129, red 2131362130, green 2131362131 and blue 2131362132 rise in
     * exactly the opposite order to the listing blue, green, red, rgb. curvesRGB sits above them
     * because R (0x52) sorts below the underscore (0x5F). Its value, 2131362098, is not part of
     * this run.
     */
    public static final int curves_channel_blue = 2131362132;
    public static final int curves_channel_green = 2131362131;
    public static final int curves_channel_red = 2131362130;
    public static final int curves_channel_rgb = 2131362129;
    public static final int custom_border = 2131362051;
    /**
     * Every datamanage_ value lies from datamanage_checking_account at 2131362179 to
     * datamanage_unblock_bind_no_account at 2131362291. Fields of other prefixes are mixed into
     * that range. For example, userlogin_error_dialog_title at 2131362185 sits between
     * datamanage_qrcode_login_ok at 2131362184 and datamanage_login_ok at 2131362186, so the
     * prefix alone does not bound a value.
     */
    public static final int datamanage_account_email_hint = 2131362201;
    public static final int datamanage_account_empty = 2131362202;
    public static final int datamanage_account_empty_error = 2131362190;
    public static final int datamanage_account_hint = 2131362200;
    public static final int datamanage_account_success_desc = 2131362282;
    public static final int datamanage_activate_waiting_msg = 2131362265;
    public static final int datamanage_autoveri_failed = 2131362233;
    public static final int datamanage_autoverify_code_waiting_msg = 2131362238;
    public static final int datamanage_autoverify_code_waiting_msg_unblock = 2131362266;
    public static final int datamanage_backup_yunpan_download_lefttbtntext = 2131362215;
    public static final int datamanage_bind_account_error = 2131362267;
    public static final int datamanage_bind_fail = 2131362268;
    public static final int datamanage_bind_ok = 2131362271;
    public static final int datamanage_change_password_limited = 2131362226;
    public static final int datamanage_checking_account = 2131362179;
    public static final int datamanage_code_empty_error = 2131362219;
    public static final int datamanage_confirm_verification_desc = 2131362260;
    public static final int datamanage_entercode_retry = 2131362248;
    public static final int datamanage_entercode_title = 2131362247;
    public static final int datamanage_find_pwd_in_quc = 2131362272;
    public static final int datamanage_find_pwd_not_registered = 2131362195;
    public static final int datamanage_findpwd_byphone_failed = 2131362196;
    public static final int datamanage_findpwd_byweb_left = 2131362197;
    public static final int datamanage_findpwd_byweb_right = 2131362198;
    public static final int datamanage_findpwd_desc = 2131362273;
    public static final int datamanage_findpwd_success = 2131362227;
    public static final int datamanage_findpwd_title = 2131362217;
    public static final int datamanage_getcode_ok = 2131362237;
    public static final int datamanage_getcode_sms_limited = 2131362194;
    public static final int datamanage_getcode_sms_too_frequent = 2131362193;
    public static final int datamanage_getcode_waiting_msg = 2131362191;
    public static final int datamanage_login_desc1 = 2131362254;
    public static final int datamanage_login_desc3 = 2131362255;
    public static final int datamanage_login_desc4 = 2131362256;
    public static final int datamanage_login_ok = 2131362186;
    public static final int datamanage_open_browser_error = 2131362230;
    public static final int datamanage_password_empty_error = 2131362270;
    public static final int datamanage_phone_empty_error = 2131362262;
    public static final int datamanage_phone_numer_hint = 2131362228;
    public static final int datamanage_pwd_too_weak = 2131362225;
    public static final int datamanage_qrcode_login_ok = 2131362184;
    public static final int datamanage_qrcode_login_tip = 2131362182;
    public static final int datamanage_qrcode_param_error = 2131362187;
    public static final int datamanage_qrcode_title = 2131362183;
    public static final int datamanage_reg_protocol1 = 2131362279;
    public static final int datamanage_reg_protocol2 = 2131362280;
    public static final int datamanage_reg_protocol3 = 2131362229;
    public static final int datamanage_reg_protocol_error = 2131362234;
    public static final int datamanage_register_limited = 2131362239;
    public static final int datamanage_register_ok = 2131362250;
    public static final int datamanage_register_title = 2131362252;
    public static final int datamanage_register_verification_error = 2131362223;
    public static final int datamanage_unblock_bind_no_account = 2131362291;
    public static final int datamanage_unblock_change_number = 2131362264;
    public static final int datamanage_unblock_hint_phone = 2131362288;
    public static final int datamanage_unblock_now = 2131362257;
    public static final int datamanage_unblock_prompt_tip1 = 2131362258;
    public static final int datamanage_unblock_prompt_tip2 = 2131362284;
    public static final int datamanage_unblock_prompt_tip3 = 2131362285;
    public static final int datamanage_unblock_prompt_tip4 = 2131362286;
    public static final int datamanage_unblock_prompt_title = 2131362283;
    public static final int datamanage_unblock_step1_tip1 = 2131362287;
    public static final int datamanage_unblock_step1_tip2 = 2131362261;
    public static final int datamanage_unblock_step2_tip1 = 2131362290;
    public static final int datamanage_unblock_submit_phone = 2131362289;
    public static final int datamanage_unblock_title = 2131362253;
    public static final int datamanage_upsms_register_ok = 2131362249;
    public static final int datamanage_user_action_cancelled = 2131362189;
    public static final int datamanage_user_action_change_account = 2131362180;
    public static final int datamanage_user_action_dialog_msg = 2131362181;
    public static final int datamanage_user_title = 2131362213;
    public static final int datamanage_user_verification = 2131362259;
    public static final int datamanage_userregister_ok = 2131362245;
    public static final int datamanage_userregister_waiting_msg = 2131362235;
    public static final int datamanage_verification_code_tip = 2131362216;
    public static final int datamanage_verification_limited = 2131362224;
    /**
     * datemanage_upsms_register_failed sorts after the whole datamanage_ block because its fourth
     * character, e, follows a. Its value, 2131362236, still lies inside that block's range,
     * between datamanage_userregister_waiting_msg at 2131362235 and datamanage_getcode_ok at
     * 2131362237.
     */
    public static final int datemanage_upsms_register_failed = 2131362236;
    public static final int delete = 2131362374;
    public static final int deleted = 2131362383;
    public static final int description = 2131362429;
    public static final int deselect_all = 2131362386;
    /**
     * detail_size_text at 2131362020 is one below detail_size_backup_text at 2131362021 although
     * it is listed after it. Both sit inside a run that goes today_optimized_count 2131362015,
     * today_taken_count_place, today_save_space, today_none_happen, loading_thumnail2, these two,
     * and today_list_count 2131362022.
     */
    public static final int detail_size_backup_text = 2131362021;
    public static final int detail_size_text = 2131362020;
    public static final int details = 2131362388;
    /**
     * details_hms at 2131362345 is listed before details_ms at 2131362344 because h sorts below m,
     * so the two are one apart in reverse order.
     */
    public static final int details_hms = 2131362345;
    public static final int details_ms = 2131362344;
    public static final int details_title = 2131362389;
    public static final int device_not_have_SMS_module = 2131362764;
    public static final int dialog_deleting = 2131362759;
    public static final int dialog_ok = 2131362625;
    public static final int disable_autorun_dialog_title = 2131362305;
    public static final int disable_video_snapshot_hint = 2131362656;
    public static final int done = 2131362306;
    /**
     * In value order the download-tip fields run down_tip_title 2131362033, down_tip_cancle,
     * down_tip_ok, down_tip_msg, down_tip_msg_nospace, down_del_title, down_del_msg and
     * down_tip_nowifi at 2131362040. netalbum_tip_nowifi continues at 2131362041 and
     * down_process_title at 2131362042. The down_del_ pair thus falls inside the down_tip_ values
     * instead of before them as in the listing.
     */
    public static final int down_del_msg = 2131362039;
    public static final int down_del_title = 2131362038;
    public static final int down_process_title = 2131362042;
    public static final int down_tip_cancle = 2131362034;
    public static final int down_tip_msg = 2131362036;
    public static final int down_tip_msg_nospace = 2131362037;
    public static final int down_tip_nowifi = 2131362040;
    public static final int down_tip_ok = 2131362035;
    public static final int down_tip_title = 2131362033;
    /**
     * download at 2131362810 ends a run of one-apart values: fast_uploading 2131362805, uploading
     * 2131362806, downloading 2131362807, paused 2131362808, new_add_trans_job 2131362809 and
     * download. menu_backup follows at 2131362811.
     */
    public static final int download = 2131362810;
    public static final int download_failure = 2131362048;
    public static final int download_file_complete_open_failed = 2131362766;
    public static final int downloading = 2131362807;
    public static final int downsample = 2131362115;
    public static final int draw = 2131362177;
    public static final int draw_clear = 2131362142;
    public static final int draw_color = 2131362138;
    public static final int draw_hue = 2131362135;
    public static final int draw_saturation = 2131362136;
    public static final int draw_size = 2131362134;
    public static final int draw_size_accept = 2131362150;
    public static final int draw_size_title = 2131362149;
    public static final int draw_style = 2131362133;
    public static final int draw_style_brush_marker = 2131362141;
    public static final int draw_style_brush_spatter = 2131362140;
    public static final int draw_style_line = 2131362139;
    public static final int draw_value = 2131362137;
    public static final int duration = 2131362436;
    public static final int edge = 2131362113;
    public static final int edit = 2131362396;
    /**
     * editor_chan_sat_main is 2131362120, and the channels follow in this value order: red
     * 2131362121, yellow 2131362122, green 2131362123, cyan 2131362124, blue 2131362125 and
     * magenta 2131362126. The alphabetical listing scrambles that sequence.
     */
    public static final int editor_chan_sat_blue = 2131362125;
    public static final int editor_chan_sat_cyan = 2131362124;
    public static final int editor_chan_sat_green = 2131362123;
    public static final int editor_chan_sat_magenta = 2131362126;
    public static final int editor_chan_sat_main = 2131362120;
    public static final int editor_chan_sat_red = 2131362121;
    public static final int editor_chan_sat_yellow = 2131362122;
    /**
     * grad at 2131362116 comes before editor_grad_brightness 2131362117, contrast 2131362118 and
     * saturation 2131362119. The editor_chan_sat_ run then takes 2131362120 to 2131362126, and
     * editor_grad_style and editor_grad_new resume at 2131362127 and 2131362128. The editor_grad_
     * values are therefore split in two around that run.
     */
    public static final int editor_grad_brightness = 2131362117;
    public static final int editor_grad_contrast = 2131362118;
    public static final int editor_grad_new = 2131362128;
    public static final int editor_grad_saturation = 2131362119;
    public static final int editor_grad_style = 2131362127;
    /**
     * In value order the effect fields run effect_none 2131362642, then the goofy_face fields
     * squeeze 2131362643, big_eyes 2131362644, big_mouth 2131362645, small_mouth 2131362646,
     * big_nose 2131362647 and small_eyes 2131362648. The backdroppers follow as space 2131362649,
     * sunset 2131362650 and gallery 2131362651. bg_replacement_message, the video snapshot and
     * recording fields and clear_effects fill 2131362652 to 2131362657, before effect_silly_faces
     * 2131362658 and effect_background 2131362659.
     */
    public static final int effect_backdropper_gallery = 2131362651;
    public static final int effect_backdropper_space = 2131362649;
    public static final int effect_backdropper_sunset = 2131362650;
    public static final int effect_background = 2131362659;
    public static final int effect_goofy_face_big_eyes = 2131362644;
    public static final int effect_goofy_face_big_mouth = 2131362645;
    public static final int effect_goofy_face_big_nose = 2131362647;
    public static final int effect_goofy_face_small_eyes = 2131362648;
    public static final int effect_goofy_face_small_mouth = 2131362646;
    public static final int effect_goofy_face_squeeze = 2131362643;
    public static final int effect_none = 2131362642;
    public static final int effect_silly_faces = 2131362658;
    public static final int email_empty = 2131362204;
    public static final int empty = 2131362682;
    public static final int empty_album = 2131362423;
    public static final int error_cancel_work = 2131362866;
    public static final int error_no_availablespace = 2131362865;
    public static final int error_no_data = 2131362863;
    public static final int error_no_wifi = 2131362861;
    public static final int error_on_backuping = 2131362864;
    public static final int exit = 2131362068;
    public static final int export_flattened = 2131362058;
    public static final int export_image = 2131362056;
    public static final int exposure = 2131362088;
    public static final int exposure_time = 2131362445;
    public static final int fail_to_load = 2131362354;
    public static final int fail_to_load_image = 2131362355;
    public static final int fast_uploading = 2131362805;
    public static final int feedback_contact_hint = 2131362773;
    public static final int feedback_content_hint = 2131362772;
    public static final int feedback_input_null = 2131362775;
    public static final int feedback_submit = 2131362774;
    public static final int feedback_submitted = 2131362776;
    /**
     * The three feichuan_err_ fields take 2131362754 for parse, 2131362755 for download and
     * 2131362756 for sd_fill, which differs from their listed order.
     */
    public static final int feichuan_err_download = 2131362755;
    public static final int feichuan_err_parse = 2131362754;
    public static final int feichuan_err_sd_fill = 2131362756;
    /**
     * In value order the ffx_ fields run original 2131362453, vintage 2131362454, instant
     * 2131362455, bleach 2131362456, blue_crush 2131362457, bw_contrast 2131362458, punch
     * 2131362459, x_process 2131362460, washout 2131362461 and washout_color 2131362462. Only
     * washout and washout_color sit next to each other both in the listing and in value.
     */
    public static final int ffx_bleach = 2131362456;
    public static final int ffx_blue_crush = 2131362457;
    public static final int ffx_bw_contrast = 2131362458;
    public static final int ffx_instant = 2131362455;
    public static final int ffx_original = 2131362453;
    public static final int ffx_punch = 2131362459;
    public static final int ffx_vintage = 2131362454;
    public static final int ffx_washout = 2131362461;
    public static final int ffx_washout_color = 2131362462;
    public static final int ffx_x_process = 2131362460;
    /**
     * The file_list_ fields form the run 2131362784 to 2131362792. In value order they are
     * downloading_file_count, uploading_file_count, transfer_file_count, transfer_progress,
     * transfer_up_speed, uploading_finished_ok, downloading_finished_ok, transfer_finished_ok and
     * transfer_finished_failed.
     */
    public static final int file_list_downloading_file_count = 2131362784;
    public static final int file_list_downloading_finished_ok = 2131362790;
    public static final int file_list_transfer_file_count = 2131362786;
    public static final int file_list_transfer_finished_failed = 2131362792;
    public static final int file_list_transfer_finished_ok = 2131362791;
    public static final int file_list_transfer_progress = 2131362787;
    public static final int file_list_transfer_up_speed = 2131362788;
    public static final int file_list_uploading_file_count = 2131362785;
    public static final int file_list_uploading_finished_ok = 2131362789;
    /**
     * The file_modify_detect_ values run not_support 2131362822, upload 2131362823, upload_3g
     * 2131362824, giveup 2131362825 and cancel 2131362826. The run continues with
     * phone_traffic_warning 2131362827, phone_traffic_prompt 2131362828, phone_traffic_prompt2
     * 2131362829 and go_on 2131362830.
     */
    public static final int file_modify_detect_cancel = 2131362826;
    public static final int file_modify_detect_giveup = 2131362825;
    public static final int file_modify_detect_not_support = 2131362822;
    public static final int file_modify_detect_upload = 2131362823;
    public static final int file_modify_detect_upload_3g = 2131362824;
    public static final int file_name_invalid = 2131362762;
    public static final int file_name_too_long = 2131362763;
    public static final int file_size = 2131362438;
    public static final int filtershow_add_button_looks = 2131362164;
    public static final int filtershow_add_button_versions = 2131362165;
    public static final int filtershow_exif_aperture = 2131362169;
    public static final int filtershow_exif_copyright = 2131362176;
    public static final int filtershow_exif_date = 2131362173;
    public static final int filtershow_exif_exposure_time = 2131362175;
    public static final int filtershow_exif_f_stop = 2131362174;
    public static final int filtershow_exif_focal_length = 2131362170;
    public static final int filtershow_exif_iso = 2131362171;
    public static final int filtershow_exif_model = 2131362168;
    public static final int filtershow_exif_subject_distance = 2131362172;
    /**
     * From filtershow_notification_label at 2131362153 the values run notification_message,
     * save_preset, manage_preset, new_preset, preset_name, show_info_panel 2131362159, and its
     * name, size, histogram and exif variants up to 2131362163. They then continue with
     * add_button_looks 2131362164, add_button_versions, version_original and version_current at
     * 2131362167.
     */
    public static final int filtershow_manage_preset = 2131362156;
    public static final int filtershow_new_preset = 2131362157;
    public static final int filtershow_notification_label = 2131362153;
    public static final int filtershow_notification_message = 2131362154;
    public static final int filtershow_preset_name = 2131362158;
    /**
     * filtershow_undo at 2131362052 and filtershow_redo at 2131362053 start a run of one-apart
     * values. It goes through show_imagestate_panel 2131362054, hide_imagestate_panel 2131362055,
     * export_image 2131362056 and onward to aspect at 2131362076. Because those fields carry
     * different prefixes, the run is scattered across the whole listing.
     */
    public static final int filtershow_redo = 2131362053;
    public static final int filtershow_save_preset = 2131362155;
    public static final int filtershow_saving_image = 2131362361;
    public static final int filtershow_show_info_panel = 2131362159;
    public static final int filtershow_show_info_panel_exif = 2131362163;
    public static final int filtershow_show_info_panel_histogram = 2131362162;
    public static final int filtershow_show_info_panel_name = 2131362160;
    public static final int filtershow_show_info_panel_size = 2131362161;
    public static final int filtershow_undo = 2131362052;
    public static final int filtershow_version_current = 2131362167;
    public static final int filtershow_version_original = 2131362166;
    /**
     * flash at 2131362441 belongs to a run of one-apart values. It starts at title 2131362428 and
     * goes through description, time, location, path, width, height, orientation, duration,
     * mimetype, file_size, maker, model, flash, aperture, focal_length, white_balance,
     * exposure_time, iso, unit_mm, manual and auto. It ends with flash_on 2131362450, flash_off
     * 2131362451 and unknown 2131362452.
     */
    public static final int flash = 2131362441;
    public static final int flash_off = 2131362451;
    public static final int flash_on = 2131362450;
    public static final int focal_length = 2131362443;
    /**
     * The folder_ values run camera 2131362491, download, edited_online_photos, imported and
     * screenshot at 2131362495. The run is framed by albums 2131362483, times, locations, people,
     * tags, group_by, settings and add_account 2131362490 below, and by help 2131362496 and
     * help_url_gallery_main 2131362497 above.
     */
    public static final int folder_camera = 2131362491;
    public static final int folder_download = 2131362492;
    public static final int folder_edited_online_photos = 2131362493;
    public static final int folder_imported = 2131362494;
    public static final int folder_screenshot = 2131362495;
    public static final int forgetpwd_button_text = 2131362275;
    public static final int free_space_format = 2131362468;
    /**
     * The fs_ values lie from fs_login_title at 2131361897 to fs_restore_over at 2131361995. Other
     * prefixes are mixed into that range, such as photo_empty at 2131361912 and album_empty at
     * 2131361913, so the prefix alone does not bound a value.
     */
    public static final int fs_auto_backup_open = 2131361934;
    public static final int fs_backup_backingfirst = 2131361951;
    public static final int fs_backup_backoverall = 2131361952;
    public static final int fs_backup_backuping = 2131361949;
    public static final int fs_backup_backvalue = 2131361953;
    public static final int fs_backup_backvalue_tiltle = 2131361963;
    public static final int fs_backup_caculate = 2131361948;
    public static final int fs_backup_compress_count = 2131361964;
    public static final int fs_backup_compress_later = 2131361968;
    public static final int fs_backup_compress_pre = 2131361967;
    public static final int fs_backup_compress_prompt = 2131361966;
    public static final int fs_backup_compress_totalcount = 2131361965;
    public static final int fs_backup_detial = 2131361936;
    public static final int fs_backup_detial_havenot = 2131361961;
    public static final int fs_backup_detial_load = 2131361962;
    public static final int fs_backup_dtial_title = 2131361935;
    public static final int fs_backup_exit = 2131361947;
    public static final int fs_backup_guid_compare = 2131361959;
    public static final int fs_backup_guid_count = 2131361955;
    public static final int fs_backup_guid_open = 2131361958;
    public static final int fs_backup_guid_prompt = 2131361956;
    public static final int fs_backup_guid_prompt2 = 2131361957;
    public static final int fs_backup_guid_savephone = 2131361960;
    public static final int fs_backup_nobackdetial = 2131361954;
    public static final int fs_backup_photos = 2131361944;
    public static final int fs_backup_photos_open = 2131361945;
    public static final int fs_backup_share = 2131361943;
    public static final int fs_backup_share_content = 2131361946;
    public static final int fs_backup_thum_last = 2131361950;
    public static final int fs_backup_title = 2131361938;
    public static final int fs_backup_total_size = 2131361942;
    public static final int fs_backup_unit = 2131361939;
    public static final int fs_backuping = 2131361940;
    public static final int fs_backuping_prompt = 2131361941;
    public static final int fs_delete_albums_prompt = 2131361931;
    public static final int fs_delete_albums_prompt_single = 2131361933;
    public static final int fs_delete_photos_prompt = 2131361930;
    public static final int fs_delete_photos_prompt_single = 2131361932;
    public static final int fs_detial_title = 2131361987;
    public static final int fs_download = 2131361899;
    public static final int fs_download_already = 2131361901;
    public static final int fs_download_unlogin = 2131361900;
    public static final int fs_guide_jump = 2131361902;
    public static final int fs_guide_open = 2131361909;
    /**
     * The six guide-page prompts take 2131361903 to 2131361908 in the same order as they are
     * listed. This is one of the few runs where listing order and value order agree. fs_guide_open
     * follows at 2131361909.
     */
    public static final int fs_guide_page01_prompt01 = 2131361903;
    public static final int fs_guide_page01_prompt02 = 2131361904;
    public static final int fs_guide_page01_prompt03 = 2131361905;
    public static final int fs_guide_page02_prompt01 = 2131361906;
    public static final int fs_guide_page02_prompt02 = 2131361907;
    public static final int fs_guide_page02_prompt03 = 2131361908;
    public static final int fs_login_title = 2131361897;
    public static final int fs_net_topbar_backup_error = 2131361920;
    public static final int fs_net_topbar_backup_start = 2131361918;
    public static final int fs_net_topbar_backuping = 2131361919;
    public static final int fs_net_topbar_fail = 2131361921;
    public static final int fs_net_topbar_title = 2131361917;
    public static final int fs_open__know = 2131361937;
    /**
     * The restore values run fs_restore_exit_account 2131361988, fs_restore_start_prompt,
     * fs_restore_start_prompt2, fs_restore_start 2131361991, fs_restoring_prompt,
     * fs_restoring_cancel, fs_restore_count 2131361994 and fs_restore_over 2131361995.
     * fs_detial_title sits just below them at 2131361987.
     */
    public static final int fs_restore_count = 2131361994;
    public static final int fs_restore_exit_account = 2131361988;
    public static final int fs_restore_over = 2131361995;
    public static final int fs_restore_start = 2131361991;
    public static final int fs_restore_start_prompt = 2131361989;
    public static final int fs_restore_start_prompt2 = 2131361990;
    public static final int fs_restoring_cancel = 2131361993;
    public static final int fs_restoring_prompt = 2131361992;
    /**
     * The fs_setting_ values start at fs_setting_title 2131361969. They run unlogin, restore,
     * backup_open, the three wifi fields, show_hide_albums, hide_albums_list, answer, version,
     * version_prompt, user_lincese and feedback_contact, then the hide_albums success, empty, del
     * and error fields up to 2131361986. The hide_albums_ fields are therefore split into two
     * runs.
     */
    public static final int fs_setting_answer = 2131361978;
    public static final int fs_setting_backup_open = 2131361972;
    public static final int fs_setting_feedback_contact = 2131361982;
    public static final int fs_setting_hide_albums_del = 2131361985;
    public static final int fs_setting_hide_albums_empty = 2131361984;
    public static final int fs_setting_hide_albums_error = 2131361986;
    public static final int fs_setting_hide_albums_list = 2131361977;
    public static final int fs_setting_hide_albums_success = 2131361983;
    public static final int fs_setting_restore = 2131361971;
    public static final int fs_setting_show_hide_albums = 2131361976;
    public static final int fs_setting_title = 2131361969;
    public static final int fs_setting_unlogin = 2131361970;
    public static final int fs_setting_user_lincese = 2131361981;
    public static final int fs_setting_version = 2131361979;
    public static final int fs_setting_version_prompt = 2131361980;
    public static final int fs_setting_wifi_confirm = 2131361975;
    public static final int fs_setting_wifi_prompt = 2131361974;
    public static final int fs_setting_wifi_upload = 2131361973;
    public static final int fs_share_app_uninstall = 2131361929;
    public static final int fs_upload_guide = 2131361915;
    public static final int fs_upload_guide_null = 2131361916;
    public static final int gadget_title = 2131362343;
    public static final int gallery_not_found = 2131362857;
    public static final int get_code_error_dialog_title = 2131362240;
    public static final int go_on = 2131362830;
    public static final int got_errno = 2131362748;
    public static final int grad = 2131362116;
    /**
     * group_by is 2131362488. The group_by_ fields sit lower, in the value order location
     * 2131362406, time 2131362407, tags 2131362408, faces 2131362409, album 2131362410 and size
     * 2131362411, and untagged continues the run at 2131362412.
     */
    public static final int group_by = 2131362488;
    public static final int group_by_album = 2131362410;
    public static final int group_by_faces = 2131362409;
    public static final int group_by_location = 2131362406;
    public static final int group_by_size = 2131362411;
    public static final int group_by_tags = 2131362408;
    public static final int group_by_time = 2131362407;
    public static final int height = 2131362434;
    public static final int help = 2131362496;
    public static final int help_url_gallery_main = 2131362497;
    public static final int hide = 2131362375;
    public static final int hide_imagestate_panel = 2131362055;
    public static final int highlight_recovery = 2131362097;
    public static final int history = 2131362069;
    public static final int history_original = 2131362071;
    public static final int hue = 2131362095;
    public static final int i_know = 2131362855;
    public static final int imageDraw = 2131362106;
    public static final int imageState = 2131362072;
    /**
     * image_file_name_format 2131362627, video_file_name_format 2131362628 and
     * pano_file_name_format 2131362629 are consecutive even though the listing places them far
     * apart.
     */
    public static final int image_file_name_format = 2131362627;
    public static final int img_download_size = 2131362768;
    public static final int img_downloading = 2131362767;
    public static final int import_complete = 2131362473;
    public static final int import_fail = 2131362474;
    /**
     * In value order the ingest_ fields run scanning 2131362511, sorting 2131362512, scanning_done
     * 2131362513, importing 2131362514, empty_device 2131362515 and no_device 2131362516.
     */
    public static final int ingest_empty_device = 2131362515;
    public static final int ingest_importing = 2131362514;
    public static final int ingest_no_device = 2131362516;
    public static final int ingest_scanning = 2131362511;
    public static final int ingest_scanning_done = 2131362513;
    public static final int ingest_sorting = 2131362512;
    public static final int iso = 2131362446;
    public static final int item_album = 2131361997;
    public static final int item_cloud = 2131361998;
    public static final int item_photo = 2131361996;
    public static final int item_thum_photo = 2131361999;
    public static final int job_dirty_found = 2131362781;
    public static final int job_down_finished = 2131362804;
    public static final int job_paused = 2131362780;
    public static final int job_waiting_down = 2131362800;
    public static final int job_waiting_up = 2131362801;
    public static final int kmeans = 2131362114;
    public static final int loading = 2131362353;
    public static final int loading_account = 2131362349;
    public static final int loading_image = 2131362348;
    public static final int loading_thumnail2 = 2131362019;
    public static final int loading_video = 2131362347;
    public static final int location = 2131362431;
    public static final int locations = 2131362485;
    public static final int login_sso_pwd_hint = 2131362858;
    public static final int main_download = 2131362758;
    public static final int main_more = 2131362769;
    public static final int main_yunpan = 2131362761;
    public static final int make_available_offline = 2131362425;
    public static final int maker = 2131362439;
    public static final int manual = 2131362448;
    public static final int manual_backup_start_all = 2131362821;
    public static final int manual_backup_start_img = 2131362819;
    public static final int manual_backup_start_vido = 2131362820;
    /**
     * The menu_ values fall into separate clusters: menu_settings at 2131362063, menu_camera and
     * menu_search at 2131362738 and 2131362739, and menu_backup, menu_compress, menu_setas and
     * menu_hide_albums at 2131362811 to 2131362814.
     */
    public static final int menu_backup = 2131362811;
    public static final int menu_camera = 2131362738;
    public static final int menu_compress = 2131362812;
    public static final int menu_hide_albums = 2131362814;
    public static final int menu_search = 2131362739;
    public static final int menu_setas = 2131362813;
    public static final int menu_settings = 2131362063;
    public static final int mimetype = 2131362437;
    public static final int mirror = 2131362110;
    public static final int mobile_network_pause_down = 2131362802;
    public static final int mobile_network_pause_job = 2131362793;
    public static final int mobile_network_pause_up = 2131362803;
    public static final int model = 2131362440;
    /**
     * The three modifypwd_ password tips take 2131362276 for old, 2131362277 for new and
     * 2131362278 for new2. modifypwd_waiting_msg 2131362218, modifypwd_success 2131362221 and
     * modifypwd_week_password_message 2131362222 sit in a lower cluster.
     */
    public static final int modifypwd_new_password2_tip = 2131362278;
    public static final int modifypwd_new_password_tip = 2131362277;
    public static final int modifypwd_old_password_tip = 2131362276;
    public static final int modifypwd_success = 2131362221;
    public static final int modifypwd_waiting_msg = 2131362218;
    public static final int modifypwd_week_password_message = 2131362222;
    public static final int movie_view_label = 2131362346;
    public static final int msg_can_not_open_file = 2131362765;
    public static final int multiface_crop_help = 2131362359;
    public static final int mute_action = 2131362402;
    public static final int muting = 2131362504;
    /**
     * In value order the my_user_ fields run verification_invalid_phone 2131362293,
     * verification_continuous, already_register, already_register_login, already_register_retry,
     * verification_retry_hint, already_login_tips, verification_retry, register_on_login_page, and
     * login_on_register_page 2131362302.
     */
    public static final int my_user_already_login_tips = 2131362299;
    public static final int my_user_already_register = 2131362295;
    public static final int my_user_already_register_login = 2131362296;
    public static final int my_user_already_register_retry = 2131362297;
    public static final int my_user_login_on_register_page = 2131362302;
    public static final int my_user_register_on_login_page = 2131362301;
    public static final int my_user_verification_continuous = 2131362294;
    public static final int my_user_verification_invalid_phone = 2131362293;
    public static final int my_user_verification_retry = 2131362300;
    public static final int my_user_verification_retry_hint = 2131362298;
    public static final int negative = 2131362111;
    public static final int net_albums_empty = 2131361914;
    public static final int net_data_add_loading = 2131362025;
    public static final int net_data_loading = 2131362024;
    public static final int net_empty_title_no_backup = 2131361911;
    public static final int net_empty_title_no_login = 2131361910;
    public static final int netalbum_tip_nowifi = 2131362041;
    public static final int network_disabled = 2131362749;
    public static final int new_add_trans_job = 2131362809;
    public static final int new_login = 2131362303;
    public static final int no_albums_alert = 2131362422;
    public static final int no_connectivity = 2131362414;
    public static final int no_external_storage = 2131362499;
    public static final int no_external_storage_title = 2131362498;
    public static final int no_location = 2131362413;
    public static final int no_storage = 2131362523;
    public static final int no_such_item = 2131362395;
    public static final int no_thumbnail = 2131362356;
    public static final int none = 2131362112;
    public static final int not_selectable_in_scene_mode = 2131362617;
    public static final int notification_network_available = 2131362854;
    public static final int notification_network_unavailable = 2131362853;
    public static final int number_of_items_selected = 2131361926;
    public static final int ok = 2131362330;
    public static final int open_autobackup = 2131362816;
    public static final int orientation = 2131362435;
    public static final int original = 2131362049;
    public static final int original_picture_text = 2131362046;
    /**
     * The pano_ values run file_name_format 2131362629, then too_fast_prompt 2131362631 after
     * video_reach_size_limit at 2131362630. They continue with dialog_prepare_preview,
     * dialog_panorama_failed, dialog_title, capture_indication, dialog_waiting_previous and
     * review_saving_indication_str, up to review_rendering at 2131362638. pano_progress_text lies
     * apart at 2131362509.
     */
    public static final int pano_capture_indication = 2131362635;
    public static final int pano_dialog_panorama_failed = 2131362633;
    public static final int pano_dialog_prepare_preview = 2131362632;
    public static final int pano_dialog_title = 2131362634;
    public static final int pano_dialog_waiting_previous = 2131362636;
    public static final int pano_file_name_format = 2131362629;
    public static final int pano_progress_text = 2131362509;
    public static final int pano_review_rendering = 2131362638;
    public static final int pano_review_saving_indication_str = 2131362637;
    public static final int pano_too_fast_prompt = 2131362631;
    public static final int password_empty = 2131362203;
    public static final int password_mismatch = 2131362220;
    public static final int password_tooshort = 2131362205;
    public static final int path = 2131362432;
    public static final int paused = 2131362808;
    public static final int people = 2131362486;
    public static final int phone_numer_empty = 2131362243;
    public static final int phone_numer_error_msg_invalid = 2131362263;
    public static final int phone_numer_invalidate = 2131362244;
    public static final int phone_traffic_prompt = 2131362828;
    public static final int phone_traffic_prompt2 = 2131362829;
    public static final int phone_traffic_warning = 2131362827;
    public static final int photo_empty = 2131361912;
    public static final int picasa_posts = 2131362424;
    public static final int please_wait = 2131362505;
    /**
     * pref_camera_settings_category is 2131362553 and pref_camcorder_settings_category is
     * 2131362554. pref_camera_picturesize_title follows at 2131362555.
     */
    public static final int pref_camcorder_settings_category = 2131362554;
    /**
     * The countdown fields rise in value in the order label 2131362611, off 2131362612, one
     * 2131362613, three 2131362614, ten 2131362615 and fifteen 2131362616. The listing orders the
     * word suffixes alphabetically, so fifteen comes first and three last.
     */
    public static final int pref_camera_countdown_label = 2131362611;
    public static final int pref_camera_countdown_label_fifteen = 2131362616;
    public static final int pref_camera_countdown_label_off = 2131362612;
    public static final int pref_camera_countdown_label_one = 2131362613;
    public static final int pref_camera_countdown_label_ten = 2131362615;
    public static final int pref_camera_countdown_label_three = 2131362614;
    /**
     * The flash mode values run default 2131362574, no_flash 2131362575, title 2131362576 and
     * label 2131362577. The entry_ fields follow as auto 2131362578, on 2131362579 and off
     * 2131362580, and the label_ fields repeat that order at 2131362581 to 2131362583. Each label_
     * value is therefore its entry_ value plus three in this group.
     */
    public static final int pref_camera_flashmode_default = 2131362574;
    public static final int pref_camera_flashmode_entry_auto = 2131362578;
    public static final int pref_camera_flashmode_entry_off = 2131362580;
    public static final int pref_camera_flashmode_entry_on = 2131362579;
    public static final int pref_camera_flashmode_label = 2131362577;
    public static final int pref_camera_flashmode_label_auto = 2131362581;
    public static final int pref_camera_flashmode_label_off = 2131362583;
    public static final int pref_camera_flashmode_label_on = 2131362582;
    public static final int pref_camera_flashmode_no_flash = 2131362575;
    public static final int pref_camera_flashmode_title = 2131362576;
    /**
     * The focus mode title is 2131362567. The entry_ fields are auto 2131362568, infinity
     * 2131362569 and macro 2131362570, and the label_ fields repeat that order at 2131362571 to
     * 2131362573, three above each entry_.
     */
    public static final int pref_camera_focusmode_entry_auto = 2131362568;
    public static final int pref_camera_focusmode_entry_infinity = 2131362569;
    public static final int pref_camera_focusmode_entry_macro = 2131362570;
    public static final int pref_camera_focusmode_label_auto = 2131362571;
    public static final int pref_camera_focusmode_label_infinity = 2131362572;
    public static final int pref_camera_focusmode_label_macro = 2131362573;
    public static final int pref_camera_focusmode_title = 2131362567;
    public static final int pref_camera_hdr_default = 2131362621;
    public static final int pref_camera_hdr_label = 2131362622;
    /**
     * pref_camera_id_default 2131362530, entry_back 2131362531 and entry_front 2131362532 sit
     * right after the title at 2131362529. label_back and label_front are at 2131362623 and
     * 2131362624, so there is no fixed gap between entry_ and label_ fields across groups.
     */
    public static final int pref_camera_id_default = 2131362530;
    public static final int pref_camera_id_entry_back = 2131362531;
    public static final int pref_camera_id_entry_front = 2131362532;
    public static final int pref_camera_id_label_back = 2131362623;
    public static final int pref_camera_id_label_front = 2131362624;
    public static final int pref_camera_id_title = 2131362529;
    public static final int pref_camera_location_label = 2131362535;
    /**
     * In value order the picture size entries run 13mp 2131362556, 8mp 2131362557, 5mp 2131362558,
     * 4mp 2131362559, 3mp 2131362560, 2mp 2131362561, 2mp_wide 2131362562, 1_3mp 2131362563, 1mp
     * 2131362564, vga 2131362565 and qvga 2131362566. The listing puts 13mp before 1_3mp because 3
     * (0x33) sorts below _ (0x5F), and 1_3mp before 1mp because _ sorts below m.
     */
    public static final int pref_camera_picturesize_entry_13mp = 2131362556;
    public static final int pref_camera_picturesize_entry_1_3mp = 2131362563;
    public static final int pref_camera_picturesize_entry_1mp = 2131362564;
    public static final int pref_camera_picturesize_entry_2mp = 2131362561;
    public static final int pref_camera_picturesize_entry_2mp_wide = 2131362562;
    public static final int pref_camera_picturesize_entry_3mp = 2131362560;
    public static final int pref_camera_picturesize_entry_4mp = 2131362559;
    public static final int pref_camera_picturesize_entry_5mp = 2131362558;
    public static final int pref_camera_picturesize_entry_8mp = 2131362557;
    public static final int pref_camera_picturesize_entry_qvga = 2131362566;
    public static final int pref_camera_picturesize_entry_vga = 2131362565;
    public static final int pref_camera_picturesize_title = 2131362555;
    public static final int pref_camera_recordlocation_default = 2131362534;
    public static final int pref_camera_recordlocation_title = 2131362533;
    /**
     * Scene mode default is 2131362598 and title 2131362599. The entry_ fields run auto
     * 2131362600, hdr, action, night, sunset and party to 2131362605. The label_ fields run auto
     * 2131362606, action, night, sunset and party to 2131362610, with no hdr among them. The gap
     * from entry_ to label_ is therefore 6 for auto (2131362600 to 2131362606) but 5 for action
     * (2131362602 to 2131362607).
     */
    public static final int pref_camera_scenemode_default = 2131362598;
    public static final int pref_camera_scenemode_entry_action = 2131362602;
    public static final int pref_camera_scenemode_entry_auto = 2131362600;
    public static final int pref_camera_scenemode_entry_hdr = 2131362601;
    public static final int pref_camera_scenemode_entry_night = 2131362603;
    public static final int pref_camera_scenemode_entry_party = 2131362605;
    public static final int pref_camera_scenemode_entry_sunset = 2131362604;
    public static final int pref_camera_scenemode_label_action = 2131362607;
    public static final int pref_camera_scenemode_label_auto = 2131362606;
    public static final int pref_camera_scenemode_label_night = 2131362608;
    public static final int pref_camera_scenemode_label_party = 2131362610;
    public static final int pref_camera_scenemode_label_sunset = 2131362609;
    public static final int pref_camera_scenemode_title = 2131362599;
    public static final int pref_camera_settings_category = 2131362553;
    /**
     * The timer values run title 2131362536, default 2131362537, sound_default 2131362538 and
     * sound_title 2131362539. setting_off, setting_on, setting_off_value and setting_on_value
     * continue at 2131362540 to 2131362543.
     */
    public static final int pref_camera_timer_default = 2131362537;
    public static final int pref_camera_timer_sound_default = 2131362538;
    public static final int pref_camera_timer_sound_title = 2131362539;
    public static final int pref_camera_timer_title = 2131362536;
    public static final int pref_camera_video_flashmode_default = 2131362584;
    /**
     * White balance default is 2131362585, title 2131362586 and label 2131362587. The entry_
     * fields run auto, incandescent, daylight, fluorescent and cloudy from 2131362588 to
     * 2131362592, and the label_ fields repeat that order from 2131362593 to 2131362597, five
     * above each entry_.
     */
    public static final int pref_camera_whitebalance_default = 2131362585;
    public static final int pref_camera_whitebalance_entry_auto = 2131362588;
    public static final int pref_camera_whitebalance_entry_cloudy = 2131362592;
    public static final int pref_camera_whitebalance_entry_daylight = 2131362590;
    public static final int pref_camera_whitebalance_entry_fluorescent = 2131362591;
    public static final int pref_camera_whitebalance_entry_incandescent = 2131362589;
    public static final int pref_camera_whitebalance_label = 2131362587;
    public static final int pref_camera_whitebalance_label_auto = 2131362593;
    public static final int pref_camera_whitebalance_label_cloudy = 2131362597;
    public static final int pref_camera_whitebalance_label_daylight = 2131362595;
    public static final int pref_camera_whitebalance_label_fluorescent = 2131362596;
    public static final int pref_camera_whitebalance_label_incandescent = 2131362594;
    public static final int pref_camera_whitebalance_title = 2131362586;
    /**
     * The exposure values run title 2131362618, default 2131362619 and label 2131362620.
     * pref_camera_hdr_default and pref_camera_hdr_label follow at 2131362621 and 2131362622.
     */
    public static final int pref_exposure_default = 2131362619;
    public static final int pref_exposure_label = 2131362620;
    public static final int pref_exposure_title = 2131362618;
    /**
     * pref_video_effect_default is 2131362640 and its title 2131362641. effect_none follows at
     * 2131362642.
     */
    public static final int pref_video_effect_default = 2131362640;
    public static final int pref_video_effect_title = 2131362641;
    /**
     * The video quality values run title 2131362544, default 2131362545, 1080p 2131362546, 720p
     * 2131362547, 480p 2131362548, high 2131362549 and low 2131362550. The listing shows 1080p,
     * 480p, 720p because it compares characters, not numbers.
     */
    public static final int pref_video_quality_default = 2131362545;
    public static final int pref_video_quality_entry_1080p = 2131362546;
    public static final int pref_video_quality_entry_480p = 2131362548;
    public static final int pref_video_quality_entry_720p = 2131362547;
    public static final int pref_video_quality_entry_high = 2131362549;
    public static final int pref_video_quality_entry_low = 2131362550;
    public static final int pref_video_quality_title = 2131362544;
    /**
     * The numeric suffixes are part of the names only and cannot be computed from the values. The
     * values instead climb by one as the suffix number grows: off 2131362685, 500 2131362686, 1000
     * 2131362687, 1500 2131362688, and on to 86400000 at 2131362724. The listing is lexical, so
     * 1000 is followed by 10000 and 10800000 before 12000.
     */
    public static final int pref_video_time_lapse_frame_interval_1000 = 2131362687;
    public static final int pref_video_time_lapse_frame_interval_10000 = 2131362695;
    public static final int pref_video_time_lapse_frame_interval_10800000 = 2131362717;
    public static final int pref_video_time_lapse_frame_interval_12000 = 2131362696;
    public static final int pref_video_time_lapse_frame_interval_120000 = 2131362702;
    public static final int pref_video_time_lapse_frame_interval_1440000 = 2131362711;
    public static final int pref_video_time_lapse_frame_interval_14400000 = 2131362718;
    public static final int pref_video_time_lapse_frame_interval_1500 = 2131362688;
    public static final int pref_video_time_lapse_frame_interval_15000 = 2131362697;
    public static final int pref_video_time_lapse_frame_interval_150000 = 2131362703;
    public static final int pref_video_time_lapse_frame_interval_180000 = 2131362704;
    public static final int pref_video_time_lapse_frame_interval_1800000 = 2131362712;
    public static final int pref_video_time_lapse_frame_interval_18000000 = 2131362719;
    public static final int pref_video_time_lapse_frame_interval_2000 = 2131362689;
    public static final int pref_video_time_lapse_frame_interval_21600000 = 2131362720;
    public static final int pref_video_time_lapse_frame_interval_24000 = 2131362698;
    public static final int pref_video_time_lapse_frame_interval_240000 = 2131362705;
    public static final int pref_video_time_lapse_frame_interval_2500 = 2131362690;
    public static final int pref_video_time_lapse_frame_interval_3000 = 2131362691;
    public static final int pref_video_time_lapse_frame_interval_30000 = 2131362699;
    public static final int pref_video_time_lapse_frame_interval_300000 = 2131362706;
    public static final int pref_video_time_lapse_frame_interval_360000 = 2131362707;
    public static final int pref_video_time_lapse_frame_interval_3600000 = 2131362713;
    public static final int pref_video_time_lapse_frame_interval_36000000 = 2131362721;
    public static final int pref_video_time_lapse_frame_interval_4000 = 2131362692;
    public static final int pref_video_time_lapse_frame_interval_43200000 = 2131362722;
    public static final int pref_video_time_lapse_frame_interval_500 = 2131362686;
    public static final int pref_video_time_lapse_frame_interval_5000 = 2131362693;
    public static final int pref_video_time_lapse_frame_interval_5400000 = 2131362714;
    public static final int pref_video_time_lapse_frame_interval_54000000 = 2131362723;
    public static final int pref_video_time_lapse_frame_interval_6000 = 2131362694;
    public static final int pref_video_time_lapse_frame_interval_60000 = 2131362700;
    public static final int pref_video_time_lapse_frame_interval_600000 = 2131362708;
    public static final int pref_video_time_lapse_frame_interval_720000 = 2131362709;
    public static final int pref_video_time_lapse_frame_interval_7200000 = 2131362715;
    public static final int pref_video_time_lapse_frame_interval_86400000 = 2131362724;
    public static final int pref_video_time_lapse_frame_interval_90000 = 2131362701;
    public static final int pref_video_time_lapse_frame_interval_900000 = 2131362710;
    public static final int pref_video_time_lapse_frame_interval_9000000 = 2131362716;
    /**
     * The interval title and default are 2131362551 and 2131362552, well below the 2131362685 to
     * 2131362724 run of the interval fields they are listed with.
     */
    public static final int pref_video_time_lapse_frame_interval_default = 2131362552;
    public static final int pref_video_time_lapse_frame_interval_off = 2131362685;
    public static final int pref_video_time_lapse_frame_interval_title = 2131362551;
    public static final int preparing_sd = 2131362524;
    public static final int print_image = 2131362057;
    public static final int process_caching_requests = 2131362398;
    /**
     * The process_notification_ values run upload 2131362002, download 2131362003, uppaused,
     * upstop, upstopsize, dwpaused and wdstop at 2131362008. up_notification_down_size continues
     * the run at 2131362009.
     */
    public static final int process_notification_download = 2131362003;
    public static final int process_notification_dwpaused = 2131362007;
    public static final int process_notification_upload = 2131362002;
    public static final int process_notification_uppaused = 2131362004;
    public static final int process_notification_upstop = 2131362005;
    public static final int process_notification_upstopsize = 2131362006;
    public static final int process_notification_wdstop = 2131362008;
    public static final int push_has_new_message = 2131362860;
    /**
     * The select_account fields take title 2131361802, loginother 2131361803, register 2131361804
     * and no_account_note 2131361805. The fields from here to the webview ones hold the lowest
     * values in the listing's neighbourhood, reaching down to image_captcha_hint at 2131361792.
     * register_to_login_btn_text is the outlier at 2131361898, between fs_login_title 2131361897
     * and fs_download 2131361899.
     */
    public static final int qihoo_account_select_account_loginother = 2131361803;
    public static final int qihoo_account_select_account_no_account_note = 2131361805;
    public static final int qihoo_account_select_account_register = 2131361804;
    public static final int qihoo_account_select_account_title = 2131361802;
    public static final int qihoo_accounts_auto_read_license = 2131361795;
    /**
     * The dialog_doing_ values run login 2131361859, register 2131361860, commit 2131361861, send
     * 2131361862, send_again 2131361863 and loading 2131361864. The dialog_error_ titles follow:
     * reg_title 2131361865, login_title 2131361866 and active_title 2131361867.
     */
    public static final int qihoo_accounts_dialog_doing_commit = 2131361861;
    public static final int qihoo_accounts_dialog_doing_loading = 2131361864;
    public static final int qihoo_accounts_dialog_doing_login = 2131361859;
    public static final int qihoo_accounts_dialog_doing_register = 2131361860;
    public static final int qihoo_accounts_dialog_doing_send = 2131361862;
    public static final int qihoo_accounts_dialog_doing_send_again = 2131361863;
    public static final int qihoo_accounts_dialog_error_active_title = 2131361867;
    public static final int qihoo_accounts_dialog_error_bad_data = 2131361887;
    public static final int qihoo_accounts_dialog_error_btn_cancel = 2131361868;
    public static final int qihoo_accounts_dialog_error_btn_cancel_active = 2131361872;
    public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 2131361874;
    public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 2131361870;
    public static final int qihoo_accounts_dialog_error_btn_confirm = 2131361869;
    public static final int qihoo_accounts_dialog_error_btn_confirm_active = 2131361873;
    public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 2131361875;
    public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 2131361871;
    public static final int qihoo_accounts_dialog_error_commit_captcha_message_default = 2131361882;
    public static final int qihoo_accounts_dialog_error_connect_timeout = 2131361892;
    public static final int qihoo_accounts_dialog_error_empty_captcha = 2131361889;
    public static final int qihoo_accounts_dialog_error_http_error = 2131361894;
    public static final int qihoo_accounts_dialog_error_login_message_default = 2131361878;
    public static final int qihoo_accounts_dialog_error_login_title = 2131361866;
    public static final int qihoo_accounts_dialog_error_message_active = 2131361877;
    public static final int qihoo_accounts_dialog_error_message_default = 2131361876;
    public static final int qihoo_accounts_dialog_error_no_captcha = 2131361888;
    public static final int qihoo_accounts_dialog_error_no_network = 2131361885;
    public static final int qihoo_accounts_dialog_error_out_of_valid_time = 2131361886;
    public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 2131361880;
    public static final int qihoo_accounts_dialog_error_reg_message_default_last = 2131361881;
    public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 2131361879;
    public static final int qihoo_accounts_dialog_error_reg_title = 2131361865;
    public static final int qihoo_accounts_dialog_error_send_again_message_default = 2131361883;
    public static final int qihoo_accounts_dialog_error_ssl_exception = 2131361890;
    public static final int qihoo_accounts_dialog_error_trans_data = 2131361891;
    public static final int qihoo_accounts_dialog_error_trans_timeout = 2131361893;
    public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 2131361884;
    /**
     * The findpwd values run by_mobile_title 2131361824, by_mobile_next, by_mobile_hint,
     * by_mobile_save, by_other and valid_phone at 2131361829. register_password_hint follows at
     * 2131361830.
     */
    public static final int qihoo_accounts_findpwd_by_mobile_hint = 2131361826;
    public static final int qihoo_accounts_findpwd_by_mobile_next = 2131361825;
    public static final int qihoo_accounts_findpwd_by_mobile_save = 2131361827;
    public static final int qihoo_accounts_findpwd_by_mobile_title = 2131361824;
    public static final int qihoo_accounts_findpwd_by_other = 2131361828;
    public static final int qihoo_accounts_findpwd_valid_phone = 2131361829;
    public static final int qihoo_accounts_hide_password = 2131361794;
    public static final int qihoo_accounts_image_captcha_error = 2131361801;
    public static final int qihoo_accounts_image_captcha_hint = 2131361792;
    public static final int qihoo_accounts_image_captcha_null = 2131361800;
    public static final int qihoo_accounts_login_account_hint = 2131361807;
    public static final int qihoo_accounts_login_btn_text = 2131361811;
    public static final int qihoo_accounts_login_error_active_email = 2131361813;
    public static final int qihoo_accounts_login_error_captcha = 2131361812;
    public static final int qihoo_accounts_login_forget_password = 2131361809;
    public static final int qihoo_accounts_login_password_hint = 2131361808;
    public static final int qihoo_accounts_login_pwd_error_first = 2131361814;
    public static final int qihoo_accounts_login_pwd_error_last = 2131361815;
    public static final int qihoo_accounts_login_quick_register = 2131361810;
    public static final int qihoo_accounts_login_right_text = 2131361820;
    public static final int qihoo_accounts_login_top_title = 2131361806;
    public static final int qihoo_accounts_register_btn_text = 2131361821;
    /**
     * The up_sms tips take tips_first 2131361831, tips 2131361832 and tips_last 2131361833. The
     * down_sms fields run account_hint 2131361834, captcha_your_phone, captcha_hint,
     * captcha_send_click, captcha_send_time_first and captcha_send_time_last at 2131361839. The
     * email fields follow as account_hint, tips, active_tips and commit, from 2131361840 to
     * 2131361843.
     */
    public static final int qihoo_accounts_register_down_sms_account_hint = 2131361834;
    public static final int qihoo_accounts_register_down_sms_captcha_hint = 2131361836;
    public static final int qihoo_accounts_register_down_sms_captcha_send_click = 2131361837;
    public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 2131361838;
    public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 2131361839;
    public static final int qihoo_accounts_register_down_sms_captcha_your_phone = 2131361835;
    public static final int qihoo_accounts_register_email = 2131361817;
    public static final int qihoo_accounts_register_email_account_hint = 2131361840;
    public static final int qihoo_accounts_register_email_active_tips = 2131361842;
    public static final int qihoo_accounts_register_email_commit = 2131361843;
    public static final int qihoo_accounts_register_email_tips = 2131361841;
    public static final int qihoo_accounts_register_error_license = 2131361823;
    public static final int qihoo_accounts_register_license = 2131361822;
    public static final int qihoo_accounts_register_other = 2131361818;
    public static final int qihoo_accounts_register_password_hint = 2131361830;
    public static final int qihoo_accounts_register_phone = 2131361816;
    public static final int qihoo_accounts_register_to_login_btn_text = 2131361898;
    public static final int qihoo_accounts_register_top_title = 2131361819;
    public static final int qihoo_accounts_register_up_sms_tips = 2131361832;
    public static final int qihoo_accounts_register_up_sms_tips_first = 2131361831;
    public static final int qihoo_accounts_register_up_sms_tips_last = 2131361833;
    public static final int qihoo_accounts_show_password = 2131361793;
    /**
     * The valid_ fields are grouped by what is checked, and within a group the null case comes
     * first in value. Email: null 2131361844, blankspace, no_email. Phone: null 2131361847,
     * blankspace, no_number. Password: null 2131361850, blankspace, length_short, length_long,
     * chinese, samechars, continuous and weak 2131361857. Login: empty_username 2131361858.
     */
    public static final int qihoo_accounts_valid_email_error_blankspace = 2131361845;
    public static final int qihoo_accounts_valid_email_error_no_email = 2131361846;
    public static final int qihoo_accounts_valid_email_error_null = 2131361844;
    public static final int qihoo_accounts_valid_login_error_empty_username = 2131361858;
    public static final int qihoo_accounts_valid_password_error_blankspace = 2131361851;
    public static final int qihoo_accounts_valid_password_error_chinese = 2131361854;
    public static final int qihoo_accounts_valid_password_error_continuous = 2131361856;
    public static final int qihoo_accounts_valid_password_error_length_long = 2131361853;
    public static final int qihoo_accounts_valid_password_error_length_short = 2131361852;
    public static final int qihoo_accounts_valid_password_error_null = 2131361850;
    public static final int qihoo_accounts_valid_password_error_samechars = 2131361855;
    public static final int qihoo_accounts_valid_password_error_weak = 2131361857;
    public static final int qihoo_accounts_valid_phone_error_blankspace = 2131361848;
    public static final int qihoo_accounts_valid_phone_error_no_number = 2131361849;
    public static final int qihoo_accounts_valid_phone_error_null = 2131361847;
    public static final int qihoo_accounts_webview_close = 2131361798;
    public static final int qihoo_accounts_webview_findpwd = 2131361796;
    public static final int qihoo_accounts_webview_findpwd_skin = 2131361799;
    public static final int qihoo_accounts_webview_lisence = 2131361797;
    public static final int quality = 2131362060;
    public static final int quickly_login = 2131362251;
    public static final int recent_upload_title = 2131362833;
    public static final int redeye = 2131362105;
    /**
     * remaining_time_cal is 2131362796, and remaining_h, remaining_m and remaining_s follow at
     * 2131362797 to 2131362799.
     */
    public static final int remaining_h = 2131362797;
    public static final int remaining_m = 2131362798;
    public static final int remaining_s = 2131362799;
    public static final int remaining_time_cal = 2131362796;
    /**
     * The remember_location_ values run title 2131362734, prompt 2131362735, no 2131362736 and yes
     * 2131362737. In the listing, no comes first and title third.
     */
    public static final int remember_location_no = 2131362736;
    public static final int remember_location_prompt = 2131362735;
    public static final int remember_location_title = 2131362734;
    public static final int remember_location_yes = 2131362737;
    public static final int rename = 2131362376;
    public static final int reset = 2131362070;
    public static final int reset_effect = 2131362075;
    /**
     * resume_playing_title 2131362350, message 2131362351 and resume 2131362352 are consecutive.
     * resume_playing_restart is 2131362357, five higher, with loading, fail_to_load,
     * fail_to_load_image and no_thumbnail at 2131362353 to 2131362356.
     */
    public static final int resume_playing_message = 2131362351;
    public static final int resume_playing_restart = 2131362357;
    public static final int resume_playing_resume = 2131362352;
    public static final int resume_playing_title = 2131362350;
    public static final int retry = 2131362751;
    public static final int retry_all = 2131362783;
    public static final int review_cancel = 2131362526;
    public static final int review_ok = 2131362527;
    public static final int rotate = 2131362109;
    public static final int rotate_left = 2131362393;
    public static final int rotate_right = 2131362394;
    public static final int saturation = 2131362092;
    public static final int save = 2131362510;
    public static final int save_and_exit = 2131362066;
    public static final int save_and_processing = 2131362067;
    public static final int save_before_exit = 2131362065;
    public static final int save_error = 2131362362;
    public static final int save_failed = 2131362507;
    public static final int save_into = 2131362506;
    public static final int saving_image = 2131362360;
    public static final int screen_shot = 2131362818;
    public static final int screenshot_new_name = 2131362001;
    public static final int sdcard_not_ready_and_check_state = 2131362752;
    public static final int select_album = 2131362368;
    /**
     * select_album_title 2131362026, count 2131362027 and confirm 2131362028 are consecutive,
     * while select_album itself is 2131362368. The style fields run style 2131362744, one
     * 2131362745, two 2131362746 and three 2131362747, but the listing puts three before two.
     */
    public static final int select_album_confirm = 2131362028;
    public static final int select_album_count = 2131362027;
    public static final int select_album_style = 2131362744;
    public static final int select_album_style_one = 2131362745;
    public static final int select_album_style_three = 2131362747;
    public static final int select_album_style_two = 2131362746;
    public static final int select_album_title = 2131362026;
    public static final int select_all = 2131362385;
    public static final int select_group = 2131362369;
    public static final int select_image = 2131362365;
    public static final int select_item = 2131362367;
    public static final int select_output_settings = 2131362059;
    public static final int select_video = 2131362366;
    /**
     * The selection values run wallpaper_success 2131361922, wallpaper_error 2131361923,
     * selected_photo_null 2131361924, selected_album_null 2131361925, number_of_items_selected
     * 2131361926, selected_unit_photo 2131361927 and selected_unit_albumset 2131361928.
     */
    public static final int selected_album_null = 2131361925;
    public static final int selected_photo_null = 2131361924;
    public static final int selected_unit_albumset = 2131361928;
    public static final int selected_unit_photo = 2131361927;
    /**
     * self_compress_noneed 2131362029, self_compress_noneed_list 2131362030,
     * self_compress_nochoice 2131362031 and self_upload_nochoice 2131362032 are consecutive.
     * down_tip_title continues the run at 2131362033.
     */
    public static final int self_compress_nochoice = 2131362031;
    public static final int self_compress_noneed = 2131362029;
    public static final int self_compress_noneed_list = 2131362030;
    public static final int self_upload_nochoice = 2131362032;
    public static final int sequence_in_set = 2131362427;
    public static final int set_as = 2131362403;
    public static final int set_duration = 2131362732;
    public static final int set_image = 2131362370;
    /**
     * The four set_label_ fields take 2131362464 to 2131362467 in their listed order, right after
     * try_to_set_local_album_available_offline at 2131362463.
     */
    public static final int set_label_all_albums = 2131362464;
    public static final int set_label_local_albums = 2131362465;
    public static final int set_label_mtp_devices = 2131362466;
    public static final int set_label_picasa_albums = 2131362467;
    /**
     * The time lapse setup values run time_lapse_seconds 2131362725, minutes, hours,
     * time_lapse_interval_set, set_time_interval 2131362729, set_time_interval_help,
     * set_timer_help, set_duration 2131362732 and count_down_title_text 2131362733.
     */
    public static final int set_time_interval = 2131362729;
    public static final int set_time_interval_help = 2131362730;
    public static final int set_timer_help = 2131362731;
    public static final int set_wallpaper = 2131362371;
    public static final int setting_exit_prompt = 2131362770;
    public static final int setting_feedback = 2131362771;
    public static final int setting_off = 2131362540;
    public static final int setting_off_value = 2131362542;
    public static final int setting_on = 2131362541;
    public static final int setting_on_value = 2131362543;
    public static final int setting_wallpaper = 2131362047;
    public static final int settings = 2131362489;
    public static final int shadow_recovery = 2131362096;
    public static final int share = 2131362380;
    public static final int share_as_photo = 2131362382;
    public static final int share_panorama = 2131362381;
    public static final int sharpness = 2131362089;
    public static final int show_all = 2131362418;
    public static final int show_hide = 2131362377;
    public static final int show_images_only = 2131362416;
    public static final int show_imagestate_panel = 2131362054;
    public static final int show_on_map = 2131362392;
    public static final int show_videos_only = 2131362417;
    public static final int simple_edit = 2131362397;
    public static final int size = 2131362061;
    public static final int size_above = 2131362470;
    public static final int size_below = 2131362469;
    public static final int size_between = 2131362471;
    public static final int slideshow = 2131362387;
    public static final int slideshow_dream_name = 2131362482;
    public static final int spaceIsLow_content = 2131362626;
    public static final int splash_copyright = 2131362757;
    public static final int state_panel_original = 2131362151;
    public static final int state_panel_result = 2131362152;
    public static final int straighten = 2131362107;
    /**
     * switch_photo_filmstrip is 2131362500, grid 2131362501 and fullscreen 2131362502, so
     * fullscreen is listed first but has the highest value. trimming and muting continue at
     * 2131362503 and 2131362504.
     */
    public static final int switch_photo_filmstrip = 2131362500;
    public static final int switch_photo_fullscreen = 2131362502;
    public static final int switch_photo_grid = 2131362501;
    public static final int switch_to_camera = 2131362391;
    public static final int sync_album_error = 2131362415;
    public static final int sync_picasa_albums = 2131362426;
    public static final int sys_not_suport = 2131362753;
    public static final int tab_albums = 2131362741;
    public static final int tab_photos = 2131362740;
    public static final int tags = 2131362487;
    public static final int tap_to_focus = 2131362639;
    public static final int third_part_login_duplicate = 2131362859;
    public static final int time = 2131362430;
    public static final int time_lapse_hours = 2131362727;
    public static final int time_lapse_interval_set = 2131362728;
    public static final int time_lapse_minutes = 2131362726;
    public static final int time_lapse_seconds = 2131362725;
    public static final int time_lapse_title = 2131362528;
    public static final int times = 2131362484;
    public static final int tinyplanet = 2131362087;
    public static final int tips = 2131362304;
    public static final int title = 2131362428;
    public static final int title_activity_filter_show = 2131362043;
    public static final int today_list_count = 2131362022;
    public static final int today_none_happen = 2131362018;
    public static final int today_optimized_count = 2131362015;
    public static final int today_save_space = 2131362017;
    public static final int today_taken_count_place = 2131362016;
    public static final int trans_fail = 2131362782;
    public static final int transfer = 2131362795;
    public static final int trim_action = 2131362401;
    public static final int trim_label = 2131362364;
    public static final int trim_too_short = 2131362508;
    public static final int trim_video_exit_prompt = 2131362868;
    public static final int trimming = 2131362503;
    public static final int try_to_set_local_album_available_offline = 2131362463;
    public static final int undo = 2131362384;
    public static final int unit_mm = 2131362447;
    public static final int unknown = 2131362452;
    public static final int unknown_err = 2131362760;
    public static final int unsaved = 2131362064;
    public static final int untagged = 2131362412;
    public static final int up_notification_auto_text = 2131362012;
    public static final int up_notification_auto_title = 2131362013;
    public static final int up_notification_down_size = 2131362009;
    public static final int up_notification_show_needtext = 2131362011;
    public static final int up_notification_show_needtitle = 2131362010;
    public static final int up_show_toast = 2131362014;
    /**
     * The upgrade fields fill 2131362834 to 2131362852 with no gaps. In value order they start
     * with dlg_updating_title and dlg_dismiss and end with confirm, file_check, err_title and
     * err_sd. upgrade itself sits at 2131362848 in the middle of the run.
     */
    public static final int upgrade = 2131362848;
    public static final int upgrade_cancel = 2131362836;
    public static final int upgrade_check_title = 2131362842;
    public static final int upgrade_checking = 2131362843;
    public static final int upgrade_confirm = 2131362849;
    public static final int upgrade_dlg_dismiss = 2131362835;
    public static final int upgrade_dlg_updating_title = 2131362834;
    public static final int upgrade_downloaded = 2131362839;
    public static final int upgrade_downloading = 2131362838;
    public static final int upgrade_downloading_title = 2131362837;
    public static final int upgrade_err_sd = 2131362852;
    public static final int upgrade_err_title = 2131362851;
    public static final int upgrade_file_check = 2131362850;
    public static final int upgrade_later = 2131362840;
    public static final int upgrade_no_network = 2131362845;
    public static final int upgrade_no_update_found = 2131362844;
    public static final int upgrade_processing = 2131362847;
    public static final int upgrade_progress_percent = 2131362846;
    public static final int upgrade_right_now = 2131362841;
    public static final int upload = 2131362777;
    public static final int upload_already = 2131362779;
    public static final int uploading = 2131362806;
    /**
     * The usc_ values are mixed with other prefixes in 2131362307 to 2131362341. For example, ok
     * at 2131362330 and account_settings at 2131362331 fall between usc_desc_cloud_backup_opened
     * 2131362329 and usc_title 2131362332. user_modify_head_pic at 2131362340 falls between
     * usc_change_account 2131362339 and usc_cloud 2131362341.
     */
    public static final int usc_btn_title_call_show = 2131362311;
    public static final int usc_btn_title_cloud_backup = 2131362328;
    public static final int usc_btn_title_protect_open = 2131362324;
    public static final int usc_call_show_exception = 2131362313;
    public static final int usc_change_account = 2131362339;
    public static final int usc_cloud = 2131362341;
    public static final int usc_desc_call_show_close = 2131362312;
    public static final int usc_desc_call_show_err_change_qid = 2131362317;
    public static final int usc_desc_call_show_err_need_reopen = 2131362315;
    public static final int usc_desc_call_show_err_server = 2131362314;
    public static final int usc_desc_call_show_not = 2131362310;
    public static final int usc_desc_call_show_opened = 2131362309;
    public static final int usc_desc_call_show_opening = 2131362308;
    public static final int usc_desc_call_show_tip_close = 2131362316;
    public static final int usc_desc_cloud_backup_not = 2131362327;
    public static final int usc_desc_cloud_backup_opened = 2131362329;
    public static final int usc_desc_intercepter_info = 2131362318;
    public static final int usc_desc_protect_not_open = 2131362325;
    public static final int usc_desc_protect_open_failed = 2131362323;
    public static final int usc_desc_protect_opened = 2131362322;
    public static final int usc_desc_protect_opening = 2131362326;
    public static final int usc_list_call_show = 2131362307;
    public static final int usc_list_cloud_backup = 2131362320;
    public static final int usc_list_intercepter = 2131362321;
    public static final int usc_list_protect_phone = 2131362319;
    public static final int usc_login_invalid_q_t = 2131362338;
    public static final int usc_ps_achieve = 2131362334;
    public static final int usc_reward_records = 2131362335;
    public static final int usc_safe_status = 2131362333;
    public static final int usc_sso_account_lists_title = 2131362337;
    public static final int usc_tip_ps_achieve = 2131362336;
    public static final int usc_title = 2131362332;
    public static final int user_manual_abort = 2131362867;
    public static final int user_modify_head_pic = 2131362340;
    /**
     * The userlogin_ values are spread across several clusters: userlogin_error_dialog_title
     * 2131362185, userlogin_waiting_msg 2131362188, userlogin_findpwd_success 2131362192,
     * userlogin_login 2131362199, error_max_tips, warning and message at 2131362206 to 2131362208,
     * userlogin_title 2131362274 and userlogin_password_tip 2131362292.
     */
    public static final int userlogin_error_dialog_message = 2131362208;
    public static final int userlogin_error_dialog_title = 2131362185;
    public static final int userlogin_error_dialog_warning = 2131362207;
    public static final int userlogin_error_max_tips = 2131362206;
    public static final int userlogin_findpwd_success = 2131362192;
    public static final int userlogin_login = 2131362199;
    public static final int userlogin_password_tip = 2131362292;
    public static final int userlogin_title = 2131362274;
    public static final int userlogin_waiting_msg = 2131362188;
    public static final int usermanage_get_code_error_message = 2131362241;
    public static final int usermanage_get_code_error_short = 2131362269;
    public static final int usermanage_login_title = 2131362209;
    public static final int usermanage_logout_confirm = 2131362214;
    public static final int usermanage_logout_title = 2131362212;
    public static final int usermodifypwd_title = 2131362211;
    public static final int userregister_button_text = 2131362232;
    public static final int userregister_title = 2131362210;
    public static final int userregister_upsms_warning = 2131362281;
    public static final int userregister_use_your_phone = 2131362231;
    public static final int userregister_week_password_message = 2131362246;
    public static final int vibrance = 2131362091;
    public static final int video_camera_label = 2131362521;
    public static final int video_err = 2131362405;
    public static final int video_file_name_format = 2131362628;
    public static final int video_mute_err = 2131362404;
    public static final int video_reach_size_limit = 2131362630;
    public static final int video_recording_started = 2131362654;
    public static final int video_recording_stopped = 2131362655;
    public static final int video_snapshot_hint = 2131362653;
    /**
     * vignette starts a run of one-apart values: vignette 2131362099, vignette_main,
     * vignette_exposure, vignette_saturation, vignette_contrast and vignette_falloff 2131362104.
     * It continues through redeye, imageDraw, straighten, crop, rotate, mirror, negative, none,
     * edge, kmeans and downsample to grad at 2131362116. Below it, exposure 2131362088 through
     * curvesRGB 2131362098 forms the lower part of the same run.
     */
    public static final int vignette = 2131362099;
    public static final int vignette_contrast = 2131362103;
    public static final int vignette_exposure = 2131362101;
    public static final int vignette_falloff = 2131362104;
    public static final int vignette_main = 2131362100;
    public static final int vignette_saturation = 2131362102;
    public static final int wait = 2131362522;
    public static final int waiting_network_pause_job = 2131362794;
    public static final int waitting_operation = 2131362750;
    public static final int wallpaper = 2131362372;
    public static final int wallpaper_error = 2131361923;
    public static final int wallpaper_success = 2131361922;
    public static final int waring_3g_upload = 2131362862;
    public static final int wbalance = 2131362094;
    public static final int white_balance = 2131362444;
    public static final int widget_type = 2131362481;
    /**
     * widget_type_album is 2131362478, widget_type_shuffle 2131362479 and widget_type_photo
     * 2131362480. widget_type itself comes after them at 2131362481, although it is listed first.
     */
    public static final int widget_type_album = 2131362478;
    public static final int widget_type_photo = 2131362480;
    public static final int widget_type_shuffle = 2131362479;
    public static final int width = 2131362433;
    public static final int x = 2131362062;
    /**
     * The listing ends here because y follows every other first letter used above.
     * yunpan_root_dir's value, 2131362778, lies between upload at 2131362777 and upload_already at
     * 2131362779.
     */
    public static final int yunpan_root_dir = 2131362778;
}
