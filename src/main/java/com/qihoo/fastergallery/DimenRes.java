/*
 * Maps dimension-style names to fixed int values through 215 public static final fields and no
 * methods, so the name-to-number pairing is the class's entire contract. Each field has a literal
 * initializer, which makes it a Java compile-time constant: its number is copied into every class
 * that reads it, and a changed value reaches callers only once they are recompiled. The values run
 * from 2131296256 to 2131296470. The fields are listed in name order, not value order, so
 * neighbouring lines rarely hold neighbouring numbers.
 */
package com.qihoo.fastergallery;

/**
 * Final with only static fields, so it cannot be subclassed and entries are read through the class
 * name, as in DimenRes.seekbar_width.
 */
public final class DimenRes {
    /**
     * The five action_bar and action_button constants starting here hold the consecutive values
     * 2131296458 through 2131296462, rising one per line in the order listed.
     */
    public static final int action_bar_arrow_margin_left = 2131296458;
    public static final int action_bar_arrow_margin_right = 2131296459;
    public static final int action_bar_icon_padding_left = 2131296460;
    public static final int action_bar_icon_padding_right = 2131296461;
    public static final int action_button_padding_horizontal = 2131296462;
    /**
     * action_item_height drops to 2131296401 even though it sorts right after the run above, which
     * shows name order and value order diverging; look entries up by name, never by position.
     */
    public static final int action_item_height = 2131296401;
    public static final int album_set_item_image_height = 2131296403;
    public static final int album_set_item_width = 2131296404;
    /**
     * album_slot_gap and the three album_time constants share 2131296428 through 2131296431, but
     * as listed they read 428, 431, 429, 430.
     */
    public static final int album_slot_gap = 2131296428;
    public static final int album_time_block_gap = 2131296431;
    public static final int album_time_datetext_height = 2131296429;
    public static final int album_time_datetext_width = 2131296430;
    /**
     * The twelve albumset constants fall inside 2131296414 to 2131296427. The two numbers missing
     * from that span, 2131296421 and 2131296422, belong to time_album_title_font_size and
     * time_album_large_title_font_size further down.
     */
    public static final int albumset_count_font_size = 2131296423;
    public static final int albumset_count_offset = 2131296419;
    public static final int albumset_count_width = 2131296427;
    public static final int albumset_icon_size = 2131296426;
    public static final int albumset_label_background_height = 2131296417;
    public static final int albumset_left_margin = 2131296424;
    public static final int albumset_padding_bottom = 2131296415;
    public static final int albumset_padding_top = 2131296414;
    public static final int albumset_slot_gap = 2131296416;
    public static final int albumset_title_font_size = 2131296420;
    public static final int albumset_title_offset = 2131296418;
    public static final int albumset_title_right_margin = 2131296425;
    public static final int appwidget_height = 2131296411;
    public static final int appwidget_width = 2131296410;
    public static final int backuped_icon_margin = 2131296393;
    public static final int backuping_left_margin = 2131296394;
    public static final int big_setting_popup_window_width = 2131296314;
    /**
     * All 23 constants ending in _xlarge take values in the block 2131296336 through 2131296358,
     * one number each, so this variant holds 2131296348 while its base holds 2131296314.
     */
    public static final int big_setting_popup_window_width_xlarge = 2131296348;
    public static final int cache_pin_margin = 2131296433;
    public static final int cache_pin_size = 2131296432;
    /**
     * capture_size, capture_border, capture_margin_right and capture_margin_top use 2131296382 to
     * 2131296385, and camera_controls_size above takes 2131296386. capture_top_margin jumps to
     * 2131296435 despite the shared prefix.
     */
    public static final int camera_controls_size = 2131296386;
    public static final int capture_border = 2131296383;
    public static final int capture_margin_right = 2131296384;
    public static final int capture_margin_top = 2131296385;
    public static final int capture_size = 2131296382;
    public static final int capture_top_margin = 2131296435;
    public static final int category_panel_height = 2131296437;
    public static final int category_panel_icon_size = 2131296438;
    public static final int category_panel_margin = 2131296440;
    public static final int category_panel_text_size = 2131296439;
    /**
     * crop_indicator_size holds 2131296470, the largest value in the class, while crop_min_side
     * and crop_touch_tolerance sit near the low end at 2131296294 and 2131296295.
     */
    public static final int crop_indicator_size = 2131296470;
    public static final int crop_min_side = 2131296294;
    public static final int crop_touch_tolerance = 2131296295;
    public static final int dialog_icon_pading = 2131296390;
    public static final int dialog_width = 2131296387;
    /**
     * The eight draw_ constants fill 2131296443 through 2131296450, with draw_rect_border lowest
     * and draw_ui_width highest.
     */
    public static final int draw_color_check_dim = 2131296449;
    public static final int draw_color_icon_dim = 2131296448;
    public static final int draw_rect_border = 2131296443;
    public static final int draw_rect_border_edge = 2131296445;
    public static final int draw_rect_round = 2131296446;
    public static final int draw_rect_shadow = 2131296444;
    public static final int draw_style_icon_dim = 2131296447;
    public static final int draw_ui_width = 2131296450;
    public static final int edge_glow_size = 2131296451;
    /**
     * The five effect_ layout constants here and effects_container_padding share 2131296452 to
     * 2131296457, and edge_glow_size just above takes 2131296451.
     */
    public static final int effect_icon_size = 2131296455;
    public static final int effect_label_margin_top = 2131296454;
    public static final int effect_label_text_size = 2131296452;
    public static final int effect_label_width = 2131296453;
    public static final int effect_padding_horizontal = 2131296456;
    /**
     * The gap between a base name and its _xlarge form is not fixed. It is 34 for
     * effect_setting_clear_text_min_height (2131296321 to 2131296355) but 36 for
     * pano_mosaic_surface_height (2131296300 to 2131296336), so a variant's value can never be
     * computed from its base.
     */
    public static final int effect_setting_clear_text_min_height = 2131296321;
    public static final int effect_setting_clear_text_min_height_xlarge = 2131296355;
    public static final int effect_setting_clear_text_size = 2131296320;
    public static final int effect_setting_clear_text_size_xlarge = 2131296354;
    public static final int effect_setting_item_icon_width = 2131296316;
    public static final int effect_setting_item_icon_width_xlarge = 2131296350;
    public static final int effect_setting_item_text_size = 2131296317;
    public static final int effect_setting_item_text_size_xlarge = 2131296351;
    public static final int effect_setting_type_text_left_padding = 2131296322;
    public static final int effect_setting_type_text_left_padding_xlarge = 2131296356;
    public static final int effect_setting_type_text_min_height = 2131296319;
    public static final int effect_setting_type_text_min_height_xlarge = 2131296353;
    public static final int effect_setting_type_text_size = 2131296318;
    public static final int effect_setting_type_text_size_xlarge = 2131296352;
    /**
     * effect_tool_panel_padding_top and _bottom take 2131296464 and 2131296465, and
     * effects_menu_container_width, listed after them, sits just below at 2131296463.
     */
    public static final int effect_tool_panel_padding_bottom = 2131296465;
    public static final int effect_tool_panel_padding_top = 2131296464;
    public static final int effects_container_padding = 2131296457;
    public static final int effects_menu_container_width = 2131296463;
    /**
     * The three fab constants read 2131296398, 2131296397, 2131296396 down the page, the reverse
     * of their value order.
     */
    public static final int fab_elevation_lollipop = 2131296398;
    public static final int fab_shadow_size = 2131296397;
    public static final int fab_size_normal = 2131296396;
    public static final int face_circle_stroke = 2131296375;
    public static final int file_list_icon_margin_left = 2131296389;
    public static final int file_tree_transfer_height = 2131296388;
    /**
     * The four focus_ constants fill 2131296369 to 2131296372, directly after the pie_ block's top
     * value.
     */
    public static final int focus_inner_offset = 2131296370;
    public static final int focus_inner_stroke = 2131296372;
    public static final int focus_outer_stroke = 2131296371;
    public static final int focus_radius_offset = 2131296369;
    public static final int gradcontrol_dot_size = 2131296441;
    public static final int gradcontrol_min_touch_dist = 2131296442;
    public static final int hint_y_offset = 2131296299;
    public static final int indicator_bar_width = 2131296311;
    /**
     * The six constants ending in _large but not _xlarge hold 2131296330 through 2131296335
     * between them, a block just below the _xlarge one; this one holds 2131296333.
     */
    public static final int indicator_bar_width_large = 2131296333;
    public static final int indicator_bar_width_xlarge = 2131296345;
    public static final int manage_cache_bottom_height = 2131296434;
    public static final int navdrawer_width = 2131296395;
    public static final int navigation_bar_height = 2131296380;
    public static final int navigation_bar_width = 2131296381;
    public static final int net_bar_distance = 2131296409;
    public static final int net_topbar_height = 2131296298;
    public static final int onscreen_exposure_indicator_text_size = 2131296324;
    public static final int onscreen_exposure_indicator_text_size_xlarge = 2131296358;
    public static final int onscreen_indicators_height = 2131296323;
    public static final int onscreen_indicators_height_large = 2131296335;
    public static final int onscreen_indicators_height_xlarge = 2131296357;
    public static final int pano_mosaic_surface_height = 2131296300;
    public static final int pano_mosaic_surface_height_xlarge = 2131296336;
    public static final int pano_review_button_height = 2131296302;
    public static final int pano_review_button_height_xlarge = 2131296338;
    public static final int pano_review_button_width = 2131296301;
    public static final int pano_review_button_width_xlarge = 2131296337;
    public static final int photoeditor_original_text_margin = 2131296408;
    public static final int photoeditor_original_text_size = 2131296407;
    public static final int photoeditor_text_padding = 2131296406;
    public static final int photoeditor_text_size = 2131296405;
    /**
     * The ten pie_ constants use every value from 2131296359 to 2131296368, with pie_radius_start
     * the lowest of them.
     */
    public static final int pie_anglezone_width = 2131296368;
    public static final int pie_arc_offset = 2131296364;
    public static final int pie_arc_radius = 2131296366;
    public static final int pie_deadzone_width = 2131296367;
    public static final int pie_item_radius = 2131296365;
    public static final int pie_radius_increment = 2131296360;
    public static final int pie_radius_start = 2131296359;
    public static final int pie_touch_offset = 2131296362;
    public static final int pie_touch_slop = 2131296361;
    public static final int pie_view_size = 2131296363;
    public static final int popup_list_item_height = 2131296391;
    public static final int popup_title_frame_min_height = 2131296313;
    public static final int popup_title_frame_min_height_xlarge = 2131296347;
    public static final int popup_title_text_size = 2131296312;
    public static final int popup_title_text_size_xlarge = 2131296346;
    public static final int preview_margin = 2131296292;
    /**
     * The 36 accounts-prefixed constants from here down take every value from 2131296256 to
     * 2131296291, the lowest numbers in the class. Their textsize_normal member holds the minimum.
     */
    public static final int qihoo_accounts_autocomplete_delete_right = 2131296288;
    public static final int qihoo_accounts_autocomplete_dropdownheight = 2131296289;
    public static final int qihoo_accounts_autocomplete_item_top = 2131296290;
    public static final int qihoo_accounts_autocomplete_right = 2131296287;
    public static final int qihoo_accounts_autocompletetext_dropdown_height = 2131296291;
    public static final int qihoo_accounts_btns_height = 2131296261;
    public static final int qihoo_accounts_btns_size = 2131296258;
    public static final int qihoo_accounts_dialog_doing_icon_height = 2131296268;
    public static final int qihoo_accounts_dialog_doing_icon_right = 2131296270;
    public static final int qihoo_accounts_dialog_doing_icon_witdh = 2131296267;
    public static final int qihoo_accounts_dialog_doing_padding = 2131296269;
    public static final int qihoo_accounts_dialog_error_btns_margin = 2131296277;
    public static final int qihoo_accounts_dialog_error_icon_height = 2131296274;
    public static final int qihoo_accounts_dialog_error_icon_width = 2131296275;
    public static final int qihoo_accounts_dialog_error_msg_margin_top = 2131296276;
    public static final int qihoo_accounts_dialog_error_padding_bottom = 2131296272;
    public static final int qihoo_accounts_dialog_error_padding_left = 2131296273;
    public static final int qihoo_accounts_dialog_error_padding_top = 2131296271;
    public static final int qihoo_accounts_input_box_delete_left = 2131296283;
    public static final int qihoo_accounts_input_box_delete_width = 2131296282;
    public static final int qihoo_accounts_input_box_height = 2131296280;
    public static final int qihoo_accounts_input_box_show_width = 2131296281;
    public static final int qihoo_accounts_input_boxs_margin = 2131296284;
    public static final int qihoo_accounts_input_type_style_padding_left = 2131296285;
    public static final int qihoo_accounts_input_type_style_padding_right = 2131296286;
    public static final int qihoo_accounts_padding = 2131296260;
    public static final int qihoo_accounts_select_divider_height = 2131296266;
    public static final int qihoo_accounts_select_item_height = 2131296264;
    public static final int qihoo_accounts_select_item_padding = 2131296265;
    public static final int qihoo_accounts_select_list_height = 2131296263;
    public static final int qihoo_accounts_show_pwd_margin_left = 2131296262;
    public static final int qihoo_accounts_textsize_normal = 2131296256;
    public static final int qihoo_accounts_textsize_title = 2131296257;
    public static final int qihoo_accounts_title_back_width = 2131296278;
    public static final int qihoo_accounts_title_close_width = 2131296279;
    public static final int qihoo_accounts_title_height = 2131296259;
    /**
     * The four seekbar constants use 2131296466 to 2131296469; seekbar_width is listed last but
     * holds the lowest of the four.
     */
    public static final int seekbar_height = 2131296467;
    public static final int seekbar_padding_horizontal = 2131296468;
    public static final int seekbar_padding_vertical = 2131296469;
    public static final int seekbar_width = 2131296466;
    /**
     * Base setting_ constants sit between 2131296303 and 2131296315. Their _large and _xlarge
     * forms, listed beside them, come from the separate higher-numbered blocks.
     */
    public static final int setting_item_icon_width = 2131296315;
    public static final int setting_item_icon_width_large = 2131296334;
    public static final int setting_item_icon_width_xlarge = 2131296349;
    public static final int setting_item_list_margin = 2131296310;
    public static final int setting_item_list_margin_xlarge = 2131296344;
    public static final int setting_item_text_size = 2131296305;
    public static final int setting_item_text_size_xlarge = 2131296340;
    public static final int setting_item_text_width = 2131296308;
    public static final int setting_item_text_width_xlarge = 2131296342;
    public static final int setting_knob_text_size = 2131296307;
    public static final int setting_knob_width = 2131296306;
    public static final int setting_knob_width_xlarge = 2131296341;
    public static final int setting_popup_right_margin = 2131296303;
    public static final int setting_popup_right_margin_large = 2131296330;
    public static final int setting_popup_window_width = 2131296309;
    public static final int setting_popup_window_width_large = 2131296332;
    public static final int setting_popup_window_width_xlarge = 2131296343;
    public static final int setting_row_height = 2131296304;
    public static final int setting_row_height_large = 2131296331;
    public static final int setting_row_height_xlarge = 2131296339;
    public static final int shadow_margin = 2131296293;
    public static final int shutter_offset = 2131296377;
    public static final int size_preview = 2131296379;
    public static final int size_thumbnail = 2131296378;
    public static final int stack_photo_height = 2131296413;
    public static final int stack_photo_width = 2131296412;
    public static final int state_panel_text_size = 2131296436;
    public static final int switch_min_width = 2131296326;
    public static final int switch_padding = 2131296325;
    public static final int switch_text_max_width = 2131296327;
    public static final int switcher_size = 2131296374;
    public static final int thumb_text_padding = 2131296328;
    public static final int thumb_text_size = 2131296329;
    public static final int thumbnail_margin = 2131296400;
    public static final int thumbnail_size = 2131296399;
    public static final int time_album_large_title_font_size = 2131296422;
    public static final int time_album_title_font_size = 2131296421;
    public static final int touch_circle_size = 2131296402;
    public static final int video_hover_height = 2131296392;
    public static final int wp_selector_dash_length = 2131296296;
    public static final int wp_selector_off_length = 2131296297;
    public static final int zoom_font_size = 2131296376;
    /**
     * zoom_ring_min, the last field, holds 2131296373, below zoom_font_size above it at
     * 2131296376; switcher_size and face_circle_stroke take the two numbers in between.
     */
    public static final int zoom_ring_min = 2131296373;
}
