/*
 * Holds 223 int constants for color IDs and nothing else: no methods, no state, and no link
 * between a name and its number other than the literal. The values run from 0x7f080000 to
 * 0x7f0800de, and each of those 223 numbers is used by exactly one field, so there are no gaps and
 * no two names share an ID. Fields are listed roughly alphabetically, not by value. Every one is a
 * compile-time constant that Java inlines, so readers must be recompiled after any change here.
 */
package com.qihoo.fastergallery;

/**
 * 颜色ID
 *
 */
public final class ColorResIds {
    /**
     * The two ac_title fields take adjacent values, 0x7f080020 for selected and 0x7f080021 for
     * unselected.
     */
    public static final int ac_title_selected = 0x7f080020;
    public static final int ac_title_unselected = 0x7f080021;
    public static final int action_mode_background = 0x7f0800ad;
    public static final int active_tab_color = 0x7f08008b;
    /**
     * The album and albumset fields occupy 0x0e through 0x14: the five albumset fields take 0x0e
     * to 0x12 and the two album fields take 0x13 and 0x14, although album is declared first.
     */
    public static final int album_background = 0x7f080013;
    public static final int album_placeholder = 0x7f080014;
    public static final int albumset_background = 0x7f08000e;
    public static final int albumset_label_background = 0x7f080010;
    public static final int albumset_label_count = 0x7f080012;
    public static final int albumset_label_title = 0x7f080011;
    public static final int albumset_placeholder = 0x7f08000f;
    public static final int app_bg = 0x7f080038;
    public static final int background_main_toolbar = 0x7f0800bf;
    public static final int background_screen = 0x7f0800b8;
    public static final int background_toolbar = 0x7f0800be;
    public static final int backup_bottom_press = 0x7f0800ae;
    public static final int bitmap_screennail_placeholder = 0x7f08001b;
    /**
     * black (0x7f080053) is one above white (0x7f080052), which is declared much lower, and one
     * below gray (0x7f080054); white, black, gray, darkgray and lightgray form the run 0x52 to
     * 0x56.
     */
    public static final int black = 0x7f080053;
    /**
     * blue here is 0x7f0800bc, a different ID from the low-numbered blue field at 0x7f080004 and
     * from dlg_blue at 0x7f0800a8, so similar names do not share a value.
     */
    public static final int blue = 0x7f0800bc;
    public static final int bottom_menu_text = 0x7f080049;
    public static final int boot_menu_textcolor = 0x7f0800af;
    public static final int bottom_dialog_item_text = 0x7f0800a6;
    public static final int bright_foreground_disabled_holo_dark = 0x7f080033;
    public static final int bright_foreground_holo_dark = 0x7f080034;
    public static final int btn_gray_text_color = 0x7f0800a1;
    public static final int button_dark_transparent_background = 0x7f08001d;
    public static final int button_focused = 0x7f080085;
    public static final int button_pressed = 0x7f080084;
    public static final int cache_background = 0x7f080019;
    public static final int cache_placeholder = 0x7f08001a;
    public static final int category_title_gray = 0x7f0800a9;
    public static final int color_chooser_slected_border = 0x7f0800d9;
    public static final int color_chooser_unslected_border = 0x7f0800d8;
    public static final int color_picker_border_color = 0x7f08005a;
    public static final int crop_shadow_color = 0x7f0800b5;
    public static final int crop_shadow_wp_color = 0x7f0800b6;
    public static final int crop_wp_markers = 0x7f0800b7;
    /**
     * dark (0x7f0800da), darker_gray (0x7f08000c) and darkgray (0x7f080055) are three separate
     * IDs, so pick the exact name, not a similar one.
     */
    public static final int dark = 0x7f0800da;
    public static final int dark_gray_pressed = 0x7f08000b;
    public static final int darker_gray = 0x7f08000c;
    public static final int darker_transparent = 0x7f0800dd;
    public static final int darkgray = 0x7f080055;
    public static final int data_reduction_date_range_color = 0x7f080083;
    public static final int data_reduction_percent_color = 0x7f080082;
    public static final int default_background = 0x7f08000a;
    /**
     * Declared ahead of diver_line_color and del_job_not_work, which breaks the alphabetical run;
     * its value 0x7f0800a8 is unrelated to its position.
     */
    public static final int dlg_blue = 0x7f0800a8;
    public static final int diver_line_color = 0x7f080087;
    public static final int del_job_not_work = 0x7f080092;
    public static final int dialog_button_text = 0x7f0800a4;
    public static final int did_not_open = 0x7f08009c;
    public static final int downloaded_bottom_back = 0x7f080097;
    public static final int downloaded_title_back = 0x7f080098;
    public static final int draw_rect_border = 0x7f0800d7;
    public static final int drawer_item_active = 0x7f08004c;
    public static final int drawer_linearout = 0x7f0800b4;
    public static final int drawer_text = 0x7f0800b1;
    public static final int drawer_text_bg = 0x7f0800b3;
    public static final int drawer_text_select = 0x7f0800b0;
    public static final int drawer_text_line = 0x7f0800b2;
	/**
	 * drop_highligh (0x7f08008e) is declared before drop_default (0x7f08008d), though its value is
	 * one higher.
	 */
	public static final int drop_highligh = 0x7f08008e;
	public static final int drop_default = 0x7f08008d;
    public static final int face_detect_fail = 0x7f080037;
    public static final int face_detect_start = 0x7f080035;
    public static final int face_detect_success = 0x7f080036;
    /**
     * The file grid and file list fields fill 0x3e to 0x48 without gaps, with filelist_transfer
     * (0x47) declared just before file_list_status (0x48); file_info_text_color stands apart at
     * 0x4b.
     */
    public static final int file_grid_bg = 0x7f08003e;
    public static final int file_grid_progress_color = 0x7f08003f;
    public static final int file_grid_title_bg_color = 0x7f080041;
    public static final int file_grid_title_color = 0x7f080040;
    public static final int file_info_text_color = 0x7f08004b;
    public static final int file_list_default = 0x7f080043;
    public static final int file_list_divider = 0x7f080042;
    public static final int file_list_highlight = 0x7f080046;
    public static final int file_list_pressed = 0x7f080044;
    public static final int file_list_selected = 0x7f080045;
    public static final int filelist_transfer = 0x7f080047;
    public static final int file_list_status = 0x7f080048;
    /**
     * The eleven filtershow fields take 0x7f0800c4 to 0x7f0800ce, with the stateview_end pair at
     * 0xc6 and 0xc7 ahead of the plain stateview pair at 0xc8 and 0xc9.
     */
    public static final int filtershow_background = 0x7f0800c4;
    public static final int filtershow_category_selection = 0x7f0800ce;
    public static final int filtershow_categoryview_background = 0x7f0800cc;
    public static final int filtershow_categoryview_text = 0x7f0800cd;
    public static final int filtershow_graphic = 0x7f0800c5;
    public static final int filtershow_stateview_background = 0x7f0800c8;
    public static final int filtershow_stateview_end_background = 0x7f0800c6;
    public static final int filtershow_stateview_end_text = 0x7f0800c7;
    public static final int filtershow_stateview_selected_background = 0x7f0800ca;
    public static final int filtershow_stateview_selected_text = 0x7f0800cb;
    public static final int filtershow_stateview_text = 0x7f0800c9;
    /**
     * The find_result_bar fields form the run 0x68 to 0x6e, where each color is directly followed
     * by its border color, e.g. background at 0x68 and then background border at 0x69, with
     * no_results last at 0x6e.
     */
    public static final int find_result_bar_active_border_color = 0x7f08006d;
    public static final int find_result_bar_active_color = 0x7f08006c;
    public static final int find_result_bar_background_border_color = 0x7f080069;
    public static final int find_result_bar_background_color = 0x7f080068;
    public static final int find_result_bar_no_results_background_color = 0x7f08006e;
    public static final int find_result_bar_result_border_color = 0x7f08006b;
    public static final int find_result_bar_result_color = 0x7f08006a;
    /**
     * The fre fields use 0x79 to 0x80; the three tablet fields take 0x7e, 0x7f and 0x80, just
     * above text, positive and negative at 0x7b to 0x7d.
     */
    public static final int fre_background_color = 0x7f080079;
    public static final int fre_negative_button_color = 0x7f08007d;
    public static final int fre_positive_button_color = 0x7f08007c;
    public static final int fre_text_color = 0x7f08007b;
    public static final int fre_light_text_color_tablet = 0x7f08007f;
    public static final int fre_negative_button_color_tablet = 0x7f080080;
    public static final int fre_text_color_tablet = 0x7f08007e;
    public static final int fre_thin_line_color = 0x7f08007a;
    public static final int gallery_bg = 0x7f08004d;
    /**
     * gray (0x7f080054) and grey (0x7f0800db) are distinct IDs, 0x87 apart, so the spelling picks
     * the value.
     */
    public static final int gray = 0x7f080054;
    public static final int grey = 0x7f0800db;
    public static final int gallery_root_bg = 0x7f0800aa;
    /**
     * The gradcontrol fields run from 0xcf to 0xd6: point center and edge at 0xcf and 0xd0,
     * graypoint at 0xd1 and 0xd2, point shadow start and end at 0xd3 and 0xd4, then line color and
     * shadow at 0xd5 and 0xd6.
     */
    public static final int gradcontrol_graypoint_center = 0x7f0800d1;
    public static final int gradcontrol_graypoint_edge = 0x7f0800d2;
    public static final int gradcontrol_line_color = 0x7f0800d5;
    public static final int gradcontrol_line_shadow = 0x7f0800d6;
    public static final int gradcontrol_point_center = 0x7f0800cf;
    public static final int gradcontrol_point_edge = 0x7f0800d0;
    public static final int gradcontrol_point_shadow_end = 0x7f0800d4;
    public static final int gradcontrol_point_shadow_start = 0x7f0800d3;
    public static final int green = 0x7f0800ba;
    public static final int have_turned = 0x7f08009b;
    public static final int holo_blue_light = 0x7f080032;
    public static final int holo_gray_light = 0x7f08000d;
    public static final int hover_color = 0x7f08003b;
    public static final int icon_disabled_color = 0x7f080028;
    /**
     * Declared among the i-names, outside alphabetical order; its value 0x7f080057 comes right
     * after lightgray (0x7f080056).
     */
    public static final int confirm_btn_bg = 0x7f080057;
    public static final int indicator_background = 0x7f08002a;
    public static final int infobar_info_background_separator = 0x7f080070;
    public static final int infobar_text = 0x7f08006f;
    public static final int infobar_warning_background_separator = 0x7f080071;
    public static final int ingest_date_tile_text = 0x7f08001f;
    public static final int ingest_highlight_semitransparent = 0x7f08001e;
    public static final int item_click = 0x7f080058;
    public static final int light_background_color = 0x7f080081;
    public static final int lightgray = 0x7f080056;
    public static final int line_color = 0x7f08004f;
    public static final int list_selector_pressed = 0x7f08004e;
    /**
     * The locationbar fields span 0x5b to 0x63, with text_color set apart at 0x4a; the five
     * start_scheme fields take 0x5c to 0x60 and are declared in name order, not value order.
     */
    public static final int locationbar_default_text = 0x7f08005b;
    public static final int locationbar_domain_and_registry = 0x7f080062;
    public static final int locationbar_scheme_to_domain = 0x7f080061;
    public static final int locationbar_start_scheme_default = 0x7f08005c;
    public static final int locationbar_start_scheme_ev_secure = 0x7f08005f;
    public static final int locationbar_start_scheme_secure = 0x7f080060;
    public static final int locationbar_start_scheme_security_error = 0x7f08005e;
    public static final int locationbar_start_scheme_security_warning = 0x7f08005d;
    public static final int locationbar_text_color = 0x7f08004a;
    public static final int locationbar_trailing_url = 0x7f080063;
    public static final int main_footer_view_bg = 0x7f0800ab;
    public static final int main_text_color = 0x7f08009f;
    public static final int main_text_color_selected = 0x7f0800a0;
    public static final int mode_selection_border = 0x7f080031;
    public static final int more_color_press = 0x7f0800a2;
    public static final int navigation_bg = 0x7f08008c;
    public static final int no_load = 0x7f08009e;
    public static final int of_bottom_bar_press = 0x7f08009a;
    public static final int of_bottom_bar_text = 0x7f080099;
    /**
     * popup_list_pressed (0xac) and the two slider fields (0xc1, 0xc2) sit away from their
     * alphabetical neighbors, so a field's position in the file says nothing about its value.
     */
    public static final int popup_list_pressed = 0x7f0800ac;
    public static final int omnibox_divider = 0x7f080064;
    public static final int on_viewfinder_label_background_color = 0x7f080024;
    public static final int slider_dot_color = 0x7f0800c1;
    public static final int slider_line_color = 0x7f0800c2;
    public static final int pano_progress_done = 0x7f08002e;
    public static final int pano_progress_empty = 0x7f08002d;
    public static final int pano_progress_indication = 0x7f08002f;
    public static final int pano_progress_indication_fast = 0x7f080030;
    public static final int password_edit_error = 0x7f0800dc;
    public static final int photo_background = 0x7f080015;
    public static final int photo_label_large_title = 0x7f080018;
    public static final int photo_label_title = 0x7f080017;
    public static final int photo_placeholder = 0x7f080016;
    public static final int popup_background = 0x7f08002c;
    public static final int popup_title_color = 0x7f08002b;
    public static final int popup_window_background = 0x7f080086;
    public static final int primary_text = 0x7f0800de;
    public static final int progress_bg = 0x7f08008f;
    public static final int progress_color = 0x7f080088;
    public static final int pull_black = 0x7f080051;
    public static final int pull_gray = 0x7f080050;
    /**
     * These ten consecutive declarations hold the lowest IDs, 0x7f080000 through 0x7f080009, with
     * white at 0x00 and this unsuffixed field at 0x08.
     */
    public static final int qihoo_accounts = 0x7f080008;
    public static final int qihoo_accounts_bg = 0x7f080006;
    public static final int qihoo_accounts_black = 0x7f080001;
    public static final int qihoo_accounts_blue = 0x7f080004;
    public static final int qihoo_accounts_green = 0x7f080003;
    public static final int qihoo_accounts_grey = 0x7f080002;
    public static final int qihoo_accounts_hint = 0x7f080007;
    public static final int qihoo_accounts_list_divider = 0x7f080009;
    public static final int qihoo_accounts_white = 0x7f080000;
    public static final int qihoo_accounts_yellow = 0x7f080005;
    public static final int recording_time_elapsed_text = 0x7f080022;
    public static final int recording_time_remaining_text = 0x7f080023;
    public static final int red = 0x7f0800bb;
    public static final int review_background = 0x7f080027;
    public static final int review_control_pressed_color = 0x7f080025;
    public static final int review_control_pressed_fan_color = 0x7f080026;
    public static final int slideshow_background = 0x7f08001c;
    public static final int state_panel_separation_line = 0x7f0800c3;
    public static final int sumary_color = 0x7f08008a;
    /**
     * The tab fields use 0x3c, 0x3d and 0x72 to 0x78; each incognito variant is one above its
     * plain field, e.g. tab_back at 0x77 and tab_back_incognito at 0x78.
     */
    public static final int tab_2_item_pressed = 0x7f08003d;
    public static final int tab_back = 0x7f080077;
    public static final int tab_back_incognito = 0x7f080078;
    public static final int tab_item_pressed = 0x7f08003c;
    public static final int tab_switcher_background = 0x7f080072;
    public static final int tab_title_bar_shadow = 0x7f080075;
    public static final int tab_title_bar_shadow_incognito = 0x7f080076;
    public static final int tab_title_bar_text = 0x7f080073;
    public static final int tab_title_bar_text_incognito = 0x7f080074;
    public static final int text_color_primary = 0x7f080039;
    public static final int text_color_secondary = 0x7f08003a;
    public static final int text_toolbar = 0x7f0800bd;
    public static final int time_lapse_arc = 0x7f080029;
    public static final int title_color = 0x7f080089;
    /**
     * The three toolbar tab count colors take 0x65 to 0x67, while toolbar_separation_line lies far
     * away at 0xc0.
     */
    public static final int toolbar_incognito_tab_count_color = 0x7f080066;
    public static final int toolbar_separation_line = 0x7f0800c0;
    public static final int toolbar_switcher_tab_count_color = 0x7f080067;
    public static final int toolbar_tab_count_color = 0x7f080065;
    /**
     * The trans fields cover 0x90, 0x91, 0x93 to 0x96 and 0xa5; the progress start, end and failed
     * trio holds 0x94, 0x95 and 0x96.
     */
    public static final int trans_bottom_color = 0x7f080091;
    public static final int trans_failed_txt = 0x7f0800a5;
    public static final int trans_group_color = 0x7f080090;
    public static final int trans_list_back = 0x7f080093;
    public static final int trans_progress_end = 0x7f080095;
    public static final int trans_progress_failed = 0x7f080096;
    public static final int trans_progress_start = 0x7f080094;
    public static final int transparent = 0x7f080059;
    public static final int upload2cloud_black = 0x7f0800a7;
    public static final int upload_dialog_bg = 0x7f0800a3;
    public static final int white = 0x7f080052;
    public static final int widget_section_color_1 = 0x7f08009d;
    /**
     * Starts the run 0xb9 to 0xbc of yellow, green, red and blue, separate from the low-numbered
     * yellow, green and blue fields at 0x05, 0x03 and 0x04.
     */
    public static final int yellow = 0x7f0800b9;

}
