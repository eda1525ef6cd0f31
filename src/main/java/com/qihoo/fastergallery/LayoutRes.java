/*
 * Pairs 179 layout-style names with int values as public static final fields, with nothing else in
 * the class. Unlike the dimension table, this list is in name order and value order at once: the
 * first field holds 2130903040, each following field is exactly one greater, and the last holds
 * 2130903218. Every field is a compile-time constant, so Java inlines its number into each class
 * that reads it, and a changed value takes effect only in callers rebuilt against this class.
 */
package com.qihoo.fastergallery;

/**
 * Final and holding only static fields, so callers refer to entries as LayoutRes.main and the
 * like; the class keeps no state of its own.
 */
public final class LayoutRes {
    /**
     * This is the first entry and the lowest value. Any field's number is 2130903040 plus its
     * position counted from zero, so ac_title_zone_with_back, at position 1, holds 2130903041.
     */
    public static final int ac_title_zone = 2130903040;
    public static final int ac_title_zone_with_back = 2130903041;
    public static final int action_bar_text = 2130903042;
    public static final int action_bar_two_line_text = 2130903043;
    public static final int action_mode = 2130903044;
    public static final int action_mode_new = 2130903045;
    public static final int activity_debug = 2130903046;
    public static final int album_content = 2130903047;
    public static final int album_header = 2130903048;
    public static final int album_set_item = 2130903049;
    public static final int appwidget_loading_item = 2130903050;
    public static final int appwidget_main = 2130903051;
    public static final int appwidget_photo_item = 2130903052;
    /**
     * The twelve backup-prefixed entries are contiguous, 2130903053 through 2130903064, because
     * names sharing a prefix sort together and the values follow sort order.
     */
    public static final int backup = 2130903053;
    public static final int backup_backing = 2130903054;
    public static final int backup_backover = 2130903055;
    public static final int backup_detial_list = 2130903056;
    public static final int backup_detial_load = 2130903057;
    public static final int backup_detial_norecord = 2130903058;
    public static final int backup_detial_photoview = 2130903059;
    public static final int backup_detial_show = 2130903060;
    public static final int backup_restore = 2130903061;
    public static final int backup_restore_over = 2130903062;
    public static final int backup_restore_prepare = 2130903063;
    public static final int backup_restore_start = 2130903064;
    public static final int bg_replacement_training_message = 2130903065;
    public static final int choose_widget_type = 2130903066;
    public static final int count_down_to_capture = 2130903067;
    public static final int countdown_setting_popup = 2130903068;
    public static final int crop_activity = 2130903069;
    public static final int cropshow_actionbar = 2130903070;
    public static final int details = 2130903071;
    public static final int details_list = 2130903072;
    /**
     * The eleven dialog_ entries run unbroken from 2130903073 to 2130903083, ending with
     * dialog_share.
     */
    public static final int dialog_action = 2130903073;
    public static final int dialog_compress = 2130903074;
    public static final int dialog_delete = 2130903075;
    public static final int dialog_details = 2130903076;
    public static final int dialog_details_list_item = 2130903077;
    public static final int dialog_details_net = 2130903078;
    public static final int dialog_picker = 2130903079;
    public static final int dialog_progress = 2130903080;
    public static final int dialog_progress_size = 2130903081;
    public static final int dialog_sdcard_details = 2130903082;
    public static final int dialog_share = 2130903083;
    /**
     * dlg_update_info and dlg_upgrade take 2130903084 and 2130903085, right after the dialog_ run,
     * since dlg sorts after dialog.
     */
    public static final int dlg_update_info = 2130903084;
    public static final int dlg_upgrade = 2130903085;
    public static final int download_video_progress = 2130903086;
    public static final int drawer_list_item = 2130903087;
    public static final int effect_setting_item = 2130903088;
    public static final int effect_setting_popup = 2130903089;
    public static final int expansion_img_main = 2130903090;
    public static final int face_view = 2130903091;
    public static final int feedback = 2130903092;
    public static final int filelist_transfer_view = 2130903093;
    /**
     * The 41 filtershow_ entries form the longest prefix run, 2130903094 through 2130903134, from
     * filtershow_actionbar to filtershow_zoom_editor.
     */
    public static final int filtershow_actionbar = 2130903094;
    public static final int filtershow_activity = 2130903095;
    public static final int filtershow_brightness = 2130903096;
    public static final int filtershow_category_panel = 2130903097;
    public static final int filtershow_category_panel_new = 2130903098;
    public static final int filtershow_color_border_ui = 2130903099;
    public static final int filtershow_color_gird = 2130903100;
    public static final int filtershow_color_picker = 2130903101;
    public static final int filtershow_control_action_slider = 2130903102;
    public static final int filtershow_control_color_chooser = 2130903103;
    public static final int filtershow_control_style_chooser = 2130903104;
    public static final int filtershow_control_title_slider = 2130903105;
    public static final int filtershow_cp_custom_title = 2130903106;
    public static final int filtershow_crop_button = 2130903107;
    public static final int filtershow_curves_button = 2130903108;
    public static final int filtershow_default_editor = 2130903109;
    public static final int filtershow_draw_button = 2130903110;
    public static final int filtershow_draw_size = 2130903111;
    public static final int filtershow_draw_ui = 2130903112;
    public static final int filtershow_editor_panel = 2130903113;
    public static final int filtershow_export_dialog = 2130903114;
    public static final int filtershow_grad_editor = 2130903115;
    public static final int filtershow_grad_ui = 2130903116;
    public static final int filtershow_history_operation_row = 2130903117;
    public static final int filtershow_history_panel = 2130903118;
    public static final int filtershow_hue = 2130903119;
    public static final int filtershow_info_panel = 2130903120;
    public static final int filtershow_main_panel = 2130903121;
    public static final int filtershow_opacity = 2130903122;
    public static final int filtershow_presets_management_dialog = 2130903123;
    public static final int filtershow_presets_management_row = 2130903124;
    public static final int filtershow_saturation = 2130903125;
    public static final int filtershow_saturation_controls = 2130903126;
    public static final int filtershow_seekbar = 2130903127;
    public static final int filtershow_splashscreen = 2130903128;
    public static final int filtershow_state_panel = 2130903129;
    public static final int filtershow_state_panel_new = 2130903130;
    public static final int filtershow_tiny_planet_editor = 2130903131;
    public static final int filtershow_vignette_controls = 2130903132;
    public static final int filtershow_vignette_editor = 2130903133;
    public static final int filtershow_zoom_editor = 2130903134;
    /**
     * gallery_setting holds 2130903135, one past filtershow_zoom_editor, so the sequence carries
     * straight on across the prefix change.
     */
    public static final int gallery_setting = 2130903135;
    public static final int gl_root_group = 2130903136;
    public static final int guid_backup_dialog = 2130903137;
    public static final int guide = 2130903138;
    public static final int guide_backup = 2130903139;
    public static final int guide_dot = 2130903140;
    public static final int guide_page = 2130903141;
    /**
     * A shared stem sorts before its suffixed forms, so hide_albums holds 2130903142 and
     * hide_albums_list_item holds 2130903143.
     */
    public static final int hide_albums = 2130903142;
    public static final int hide_albums_list_item = 2130903143;
    public static final int in_line_setting_check_box = 2130903144;
    public static final int in_line_setting_menu = 2130903145;
    public static final int lincese_show = 2130903146;
    public static final int list_pref_setting_popup = 2130903147;
    public static final int listitem_log = 2130903148;
    /**
     * main sits at 2130903149, position 109 from the first entry, which matches the rule on the
     * first field: 2130903040 plus 109.
     */
    public static final int main = 2130903149;
    public static final int main_footer = 2130903150;
    public static final int manage_offline_bar = 2130903151;
    public static final int menu_indicators = 2130903152;
    public static final int menu_indicators_keyguard = 2130903153;
    public static final int more_setting_popup = 2130903154;
    public static final int movie_view = 2130903155;
    public static final int multi_bottom_menu = 2130903156;
    public static final int multi_bottom_menu_third = 2130903157;
    public static final int multigrid_content = 2130903158;
    public static final int net_empty_no_img_main = 2130903159;
    public static final int net_empty_no_login_main = 2130903160;
    public static final int net_topbar_main = 2130903161;
    public static final int notify_processing = 2130903162;
    public static final int on_screen_hint = 2130903163;
    public static final int pano_module_capture = 2130903164;
    public static final int pano_review = 2130903165;
    public static final int panorama_module = 2130903166;
    /**
     * The photo_ and photopage_ entries run together from 2130903167 to 2130903172, because photo_
     * names sort before photopage ones.
     */
    public static final int photo_frame = 2130903167;
    public static final int photo_local_album_item = 2130903168;
    public static final int photo_module = 2130903169;
    public static final int photo_set_item = 2130903170;
    public static final int photopage_bottom_controls = 2130903171;
    public static final int photopage_progress_bar = 2130903172;
    public static final int popup_list = 2130903173;
    public static final int popup_list_item = 2130903174;
    public static final int preview_frame_pano = 2130903175;
    public static final int progress_area = 2130903176;
    public static final int progress_dialog = 2130903177;
    public static final int progressbar_dialog = 2130903178;
    /**
     * The 22 accounts-prefixed entries occupy 2130903179 through 2130903200, ending with the
     * webview_view entry.
     */
    public static final int qihoo_accounts_add_account_activity = 2130903179;
    public static final int qihoo_accounts_dialog_do_error = 2130903180;
    public static final int qihoo_accounts_dialog_doing = 2130903181;
    public static final int qihoo_accounts_findpwd_mobile_captcha_view = 2130903182;
    public static final int qihoo_accounts_findpwd_mobile_view = 2130903183;
    public static final int qihoo_accounts_findpwd_save_pwd_view = 2130903184;
    public static final int qihoo_accounts_findpwd_view = 2130903185;
    public static final int qihoo_accounts_login_view = 2130903186;
    public static final int qihoo_accounts_qaet_item = 2130903187;
    public static final int qihoo_accounts_qaet_view = 2130903188;
    public static final int qihoo_accounts_register_down_sms_captcha_view = 2130903189;
    public static final int qihoo_accounts_register_down_sms_view = 2130903190;
    public static final int qihoo_accounts_register_email_active_view = 2130903191;
    public static final int qihoo_accounts_register_email_view = 2130903192;
    public static final int qihoo_accounts_register_up_sms_view = 2130903193;
    public static final int qihoo_accounts_register_view = 2130903194;
    public static final int qihoo_accounts_select_account_activity = 2130903195;
    public static final int qihoo_accounts_select_account_item = 2130903196;
    public static final int qihoo_accounts_top_title = 2130903197;
    public static final int qihoo_accounts_webview_activity = 2130903198;
    public static final int qihoo_accounts_webview_top_title = 2130903199;
    public static final int qihoo_accounts_webview_view = 2130903200;
    /**
     * questions holds 2130903201, continuing one past the accounts run, and questions_list_item
     * follows at 2130903202.
     */
    public static final int questions = 2130903201;
    public static final int questions_list_item = 2130903202;
    public static final int review_module_control = 2130903203;
    public static final int rotate_dialog = 2130903204;
    public static final int rotate_text_toast = 2130903205;
    /**
     * select_album and select_album_grid_item hold 2130903206 and 2130903207, stem first as
     * elsewhere in the list.
     */
    public static final int select_album = 2130903206;
    public static final int select_album_grid_item = 2130903207;
    public static final int share_to_app = 2130903208;
    public static final int share_to_app_grid_item = 2130903209;
    public static final int switcher_popup = 2130903210;
    public static final int time_interval_picker = 2130903211;
    public static final int time_interval_popup = 2130903212;
    public static final int trends_list_item = 2130903213;
    public static final int trim_menu = 2130903214;
    public static final int trim_view = 2130903215;
    public static final int upgrade_progress = 2130903216;
    public static final int video_module = 2130903217;
    /**
     * This is the last entry and the highest value, 2130903218. It is 178 above the first, which
     * confirms the table's count of 179 entries.
     */
    public static final int viewfinder_labels_video = 2130903218;
}
