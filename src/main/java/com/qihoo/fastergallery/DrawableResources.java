/*
 * Maps each drawable name to a fixed int id through 464 public static final int fields, with no
 * methods, no mutable state and no call order to respect. Every value has the high half 0x7f02,
 * and the low halves run from 0x0000 to 0x01cf with no gaps and no repeats. They follow the ASCII
 * order of the names, except for one entry near the end. Because each field is a constant variable
 * initialised from a literal, Java copies its value into every class that reads it when that class
 * is compiled. A changed value here therefore reaches those readers only after they are rebuilt
 * too.
 */
package com.qihoo.fastergallery;

/** Drawable resource identifiers. */

public final class DrawableResources {
    /**
     * First entry, holding the lowest value, 0x7f020000, which is 2130837504 in decimal. An id
     * seen at run time can be matched to a name by subtracting that number and counting that many
     * fields down from here. For example, 2130837597 gives 93, which lands on edittext_normal at
     * 0x7f02005d. This counting only works for fields above transparent near the end of the table.
     */
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020000;
    /**
     * Each field is a constant variable, so it can serve as a case label in a switch on an int.
     * Since the table has no repeated values, no two labels taken from here can clash in one
     * switch.
     */
    public static final int action_bar_two_line_background=0x7f020001;
    public static final int actionbar_translucent=0x7f020002;
    /**
     * The normal and pressed album backgrounds sit on adjacent values, 0x03 and 0x04, only because
     * their names sort next to each other. Nothing in the table ties them together, so code that
     * needs both should name both fields rather than add one to the other.
     */
    public static final int album_bg_normal=0x7f020003;
    public static final int album_bg_press=0x7f020004;
    /**
     * All values lie between 0x7f020000 and 0x7f0201cf, below Integer.MAX_VALUE (0x7fffffff). They
     * are therefore positive as Java ints, and a signed comparison orders them the same way as
     * their hex form.
     */
    public static final int album_photo_default=0x7f020005;
    public static final int appwidget_photo_border=0x7f020006;
    public static final int avatar_default=0x7f020007;
    public static final int backup_bottom=0x7f020008;
    public static final int backup_bottom_color=0x7f020009;
    /**
     * The four circle ids, 0x0a to 0x0d, follow the spelling order content, inside, middle, outer.
     * Their numeric order carries no meaning beyond that spelling.
     */
    public static final int backup_circle_content=0x7f02000a;
    public static final int backup_circle_inside=0x7f02000b;
    public static final int backup_circle_middle=0x7f02000c;
    public static final int backup_circle_outer=0x7f02000d;
    public static final int backup_month_bg=0x7f02000e;
    public static final int backup_point=0x7f02000f;
    public static final int backup_restore_over=0x7f020010;
    public static final int backup_top=0x7f020011;
    /**
     * Sorts after backup_top (0x11) because the underscore, code 0x5f, is below the letter i, code
     * 0x69. That byte-wise comparison of names fixes the place of every entry here except
     * transparent.
     */
    public static final int backuping_process=0x7f020012;
    public static final int bg_photo_pressed=0x7f020013;
    public static final int bg_pressed=0x7f020014;
    public static final int bg_pressed_exit_fading=0x7f020015;
    public static final int bg_text_on_preview=0x7f020016;
    public static final int bg_vidcontrol=0x7f020017;
    /**
     * Each boot_menu icon is followed by its _bg partner, giving five pairs from 0x18 to 0x21.
     * Adding one to an icon id reaches its background only while this layout holds.
     */
    public static final int boot_menu_delete=0x7f020018;
    public static final int boot_menu_delete_bg=0x7f020019;
    public static final int boot_menu_desktop=0x7f02001a;
    public static final int boot_menu_desktop_bg=0x7f02001b;
    public static final int boot_menu_edit=0x7f02001c;
    public static final int boot_menu_edit_bg=0x7f02001d;
    public static final int boot_menu_hide=0x7f02001e;
    public static final int boot_menu_hide_bg=0x7f02001f;
    public static final int boot_menu_share=0x7f020020;
    public static final int boot_menu_share_bg=0x7f020021;
    public static final int border_photo_frame_widget=0x7f020022;
    public static final int border_photo_frame_widget_focused_holo=0x7f020023;
    public static final int border_photo_frame_widget_holo=0x7f020024;
    public static final int border_photo_frame_widget_pressed_holo=0x7f020025;
    public static final int brush_flat=0x7f020026;
    public static final int brush_gauss=0x7f020027;
    public static final int brush_marker=0x7f020028;
    public static final int brush_round=0x7f020029;
    public static final int brush_spatter=0x7f02002a;
    public static final int btn_bg_gray=0x7f02002b;
    public static final int btn_bg_green=0x7f02002c;
    public static final int btn_bg_red=0x7f02002d;
    /**
     * The btn_download_complete family takes base, _bg and _press at 0x2e to 0x30. The
     * btn_entry_backup family below repeats that spacing at 0x31 to 0x33, so within each family
     * the pressed form is base + 2.
     */
    public static final int btn_download_complete=0x7f02002e;
    public static final int btn_download_complete_bg=0x7f02002f;
    public static final int btn_download_complete_press=0x7f020030;
    public static final int btn_entry_backup=0x7f020031;
    public static final int btn_entry_backup_bg=0x7f020032;
    public static final int btn_entry_backup_press=0x7f020033;
    /**
     * Here the pairs have no _bg member, so the pressed form is base + 1: btn_gray 0x34 and
     * btn_gray_press 0x35, then green at 0x36 and 0x37. The offset to a pressed variant thus
     * differs between families.
     */
    public static final int btn_gray=0x7f020034;
    public static final int btn_gray_press=0x7f020035;
    public static final int btn_green=0x7f020036;
    public static final int btn_green_press=0x7f020037;
    public static final int btn_guide_bg=0x7f020038;
    public static final int btn_guide_normal=0x7f020039;
    public static final int btn_guide_press=0x7f02003a;
    public static final int btn_make_offline_disabled_on_holo_dark=0x7f02003b;
    public static final int btn_make_offline_normal_off_holo_dark=0x7f02003c;
    public static final int btn_make_offline_normal_on_holo_dark=0x7f02003d;
    public static final int btn_red=0x7f02003e;
    public static final int btn_red_press=0x7f02003f;
    public static final int btn_shutter_default=0x7f020040;
    public static final int cab_divider_vertical_dark=0x7f020041;
    public static final int camera_crop=0x7f020042;
    public static final int capacity_progress=0x7f020043;
    public static final int capacity_progress_primary=0x7f020044;
    public static final int capacity_progress_secondary=0x7f020045;
    public static final int checkbox_normal=0x7f020046;
    public static final int checkbox_press=0x7f020047;
    public static final int crop_background=0x7f020048;
    public static final int crop_tiled_background=0x7f020049;
    public static final int cropshow_button_background=0x7f02004a;
    public static final int cropshow_button_selected_background=0x7f02004b;
    /**
     * dialog_btn_close at 0x4c is not part of the dialog_close pair, which takes 0x4d and 0x4e.
     * Code that steps from one close id to another must start from the right field.
     */
    public static final int dialog_btn_close=0x7f02004c;
    public static final int dialog_close=0x7f02004d;
    public static final int dialog_close_press=0x7f02004e;
    public static final int dialog_compress_bg=0x7f02004f;
    public static final int dialog_delete_bg=0x7f020050;
    public static final int dialog_detail_bg=0x7f020051;
    public static final int dialog_full_holo_dark=0x7f020052;
    public static final int dialog_progress_anmi=0x7f020053;
    /**
     * Both download_preocess names come before download_process because e sorts ahead of o at the
     * third letter of that word. The four download ids therefore form two pairs, 0x54 to 0x55 and
     * 0x56 to 0x57, rather than one run grouped by the word after process.
     */
    public static final int download_preocess_close=0x7f020054;
    public static final int download_preocess_up=0x7f020055;
    public static final int download_process=0x7f020056;
    public static final int download_process_down=0x7f020057;
    public static final int drawer_selector=0x7f020058;
    public static final int drawer_shadow=0x7f020059;
    public static final int dropdown_ic_arrow_normal_holo_dark=0x7f02005a;
    public static final int edittext_bg=0x7f02005b;
    public static final int edittext_focus=0x7f02005c;
    public static final int edittext_normal=0x7f02005d;
    public static final int filelist_transfer_bg=0x7f02005e;
    public static final int filelist_transfer_bg_paused=0x7f02005f;
    public static final int filelist_transfer_bg_suc=0x7f020060;
    public static final int filelist_transfer_press=0x7f020061;
    /**
     * The filtershow names fill one unbroken run from 0x62 to 0xa4, which is 67 ids. Any range
     * test on that prefix can use those two bounds.
     */
    public static final int filtershow_add=0x7f020062;
    public static final int filtershow_addpoint=0x7f020063;
    public static final int filtershow_background=0x7f020064;
    public static final int filtershow_background_new=0x7f020065;
    /**
     * The ten border ids run 0x66 to 0x6f in spelling order, so the position of a border within
     * this run says nothing about its look.
     */
    public static final int filtershow_border_4x5=0x7f020066;
    public static final int filtershow_border_black=0x7f020067;
    public static final int filtershow_border_brush=0x7f020068;
    public static final int filtershow_border_film=0x7f020069;
    public static final int filtershow_border_grunge=0x7f02006a;
    public static final int filtershow_border_rounded_black=0x7f02006b;
    public static final int filtershow_border_rounded_white=0x7f02006c;
    public static final int filtershow_border_sumi_e=0x7f02006d;
    public static final int filtershow_border_tape=0x7f02006e;
    public static final int filtershow_border_white=0x7f02006f;
    public static final int filtershow_button_background=0x7f020070;
    public static final int filtershow_button_border=0x7f020071;
    public static final int filtershow_button_colors=0x7f020072;
    public static final int filtershow_button_colors_contrast=0x7f020073;
    public static final int filtershow_button_colors_curve=0x7f020074;
    public static final int filtershow_button_colors_sharpen=0x7f020075;
    public static final int filtershow_button_colors_vignette=0x7f020076;
    public static final int filtershow_button_current=0x7f020077;
    public static final int filtershow_button_fx=0x7f020078;
    public static final int filtershow_button_geometry=0x7f020079;
    /**
     * The geometry buttons take 0x7a to 0x7d in the order crop, flip, rotate, straighten. The
     * plain geometry button sits just before them at 0x79, because a name that is a prefix sorts
     * first.
     */
    public static final int filtershow_button_geometry_crop=0x7f02007a;
    public static final int filtershow_button_geometry_flip=0x7f02007b;
    public static final int filtershow_button_geometry_rotate=0x7f02007c;
    public static final int filtershow_button_geometry_straighten=0x7f02007d;
    public static final int filtershow_button_grad=0x7f02007e;
    public static final int filtershow_button_operations=0x7f02007f;
    public static final int filtershow_button_origin=0x7f020080;
    public static final int filtershow_button_redo=0x7f020081;
    public static final int filtershow_button_selected_background=0x7f020082;
    public static final int filtershow_button_settings=0x7f020083;
    public static final int filtershow_button_show_original=0x7f020084;
    public static final int filtershow_button_undo=0x7f020085;
    public static final int filtershow_color_picker_circle=0x7f020086;
    public static final int filtershow_color_picker_roundrect=0x7f020087;
    public static final int filtershow_delpoint=0x7f020088;
    public static final int filtershow_drawing=0x7f020089;
    /**
     * The nine fx names carry zero-padded counters 0000 to 0008, and their values 0x8a to 0x92
     * follow the same order. So filtershow_fx_0000_vintage + k is the id whose counter is k, for k
     * from 0 to 8; for example, 0x8a + 8 = 0x92 for the 0008 entry. This holds only because padded
     * counters sort like numbers.
     */
    public static final int filtershow_fx_0000_vintage=0x7f02008a;
    public static final int filtershow_fx_0001_instant=0x7f02008b;
    public static final int filtershow_fx_0002_bleach=0x7f02008c;
    public static final int filtershow_fx_0003_blue_crush=0x7f02008d;
    public static final int filtershow_fx_0004_bw_contrast=0x7f02008e;
    public static final int filtershow_fx_0005_punch=0x7f02008f;
    public static final int filtershow_fx_0006_x_process=0x7f020090;
    public static final int filtershow_fx_0007_washout=0x7f020091;
    public static final int filtershow_fx_0008_washout_color=0x7f020092;
    public static final int filtershow_grad_button=0x7f020093;
    public static final int filtershow_icon_vignette=0x7f020094;
    public static final int filtershow_menu_marker=0x7f020095;
    public static final int filtershow_menu_marker_rtl=0x7f020096;
    public static final int filtershow_scrubber=0x7f020097;
    /**
     * The four scrubber control states run disabled 0x98, focused 0x99, normal 0x9a, pressed 0x9b.
     * That is spelling order, so the normal state is not the first of the run.
     */
    public static final int filtershow_scrubber_control_disabled=0x7f020098;
    public static final int filtershow_scrubber_control_focused=0x7f020099;
    public static final int filtershow_scrubber_control_normal=0x7f02009a;
    public static final int filtershow_scrubber_control_pressed=0x7f02009b;
    public static final int filtershow_scrubber_primary=0x7f02009c;
    public static final int filtershow_scrubber_secondary=0x7f02009d;
    public static final int filtershow_scrubber_track=0x7f02009e;
    public static final int filtershow_slider=0x7f02009f;
    public static final int filtershow_state_button_background=0x7f0200a0;
    public static final int filtershow_tiled_background=0x7f0200a1;
    public static final int filtershow_versions_compare=0x7f0200a2;
    public static final int filtershow_vertical_bar=0x7f0200a3;
    public static final int filtershow_vertical_line=0x7f0200a4;
    public static final int frame_overlay_gallery_camera=0x7f0200a5;
    public static final int frame_overlay_gallery_folder=0x7f0200a6;
    public static final int frame_overlay_gallery_hided=0x7f0200a7;
    public static final int frame_overlay_gallery_picasa=0x7f0200a8;
    public static final int geometry_shadow=0x7f0200a9;
    public static final int grid_pressed=0x7f0200aa;
    public static final int grid_selected=0x7f0200ab;
    /**
     * The two numbered guide images take 0xac and 0xad. The dot, its selected form and its
     * selector follow at 0xae to 0xb0.
     */
    public static final int guide_01=0x7f0200ac;
    public static final int guide_02=0x7f0200ad;
    public static final int guide_dot=0x7f0200ae;
    public static final int guide_dot_selected=0x7f0200af;
    public static final int guide_dot_selector=0x7f0200b0;
    public static final int guide_image=0x7f0200b1;
    public static final int ic_360pano_holo_light=0x7f0200b2;
    public static final int ic_action_overflow=0x7f0200b3;
    public static final int ic_btn_shutter_retake=0x7f0200b4;
    public static final int ic_cameraalbum_overlay=0x7f0200b5;
    public static final int ic_control_play=0x7f0200b6;
    public static final int ic_effects_holo_light=0x7f0200b7;
    public static final int ic_effects_holo_light_xlarge=0x7f0200b8;
    /**
     * The seven exposure ids run 0, n1, n2, n3, p1, p2, p3 from 0xb9 to 0xbf. So ic_exposure_0 + 1
     * gives ic_exposure_n1, and ic_exposure_0 + 4 gives ic_exposure_p1. A step maps to an offset
     * of k for nk and 3 + k for pk, not to a signed offset.
     */
    public static final int ic_exposure_0=0x7f0200b9;
    public static final int ic_exposure_n1=0x7f0200ba;
    public static final int ic_exposure_n2=0x7f0200bb;
    public static final int ic_exposure_n3=0x7f0200bc;
    public static final int ic_exposure_p1=0x7f0200bd;
    public static final int ic_exposure_p2=0x7f0200be;
    public static final int ic_exposure_p3=0x7f0200bf;
    public static final int ic_flash_auto_holo_light=0x7f0200c0;
    public static final int ic_flash_off_holo_light=0x7f0200c1;
    public static final int ic_flash_on_holo_light=0x7f0200c2;
    public static final int ic_gallery_play=0x7f0200c3;
    public static final int ic_gallery_play_big=0x7f0200c4;
    public static final int ic_grad_add=0x7f0200c5;
    public static final int ic_grad_del=0x7f0200c6;
    public static final int ic_hdr=0x7f0200c7;
    public static final int ic_hdr_off=0x7f0200c8;
    /**
     * The eleven ic_indicator ids run 0xc9 to 0xd3. They are separate from the plain ic_wb names
     * further down at 0x127 to 0x12b, so the two sets cannot be reached from each other by a fixed
     * offset.
     */
    public static final int ic_indicator_ev_0=0x7f0200c9;
    public static final int ic_indicator_flash_auto=0x7f0200ca;
    public static final int ic_indicator_flash_off=0x7f0200cb;
    public static final int ic_indicator_loc_on=0x7f0200cc;
    public static final int ic_indicator_sce_off=0x7f0200cd;
    public static final int ic_indicator_timer_off=0x7f0200ce;
    public static final int ic_indicator_wb_cloudy=0x7f0200cf;
    public static final int ic_indicator_wb_daylight=0x7f0200d0;
    public static final int ic_indicator_wb_fluorescent=0x7f0200d1;
    public static final int ic_indicator_wb_off=0x7f0200d2;
    public static final int ic_indicator_wb_tungsten=0x7f0200d3;
    public static final int ic_launcher_gallery=0x7f0200d4;
    public static final int ic_location=0x7f0200d5;
    public static final int ic_location_off=0x7f0200d6;
    /**
     * The ic_menu names form one run of 19 ids, 0xd7 to 0xe9, ordered by the word after ic_menu.
     */
    public static final int ic_menu_camera_holo_light=0x7f0200d7;
    public static final int ic_menu_cancel_holo_light=0x7f0200d8;
    public static final int ic_menu_close_holo_light=0x7f0200d9;
    public static final int ic_menu_delete_holo_light=0x7f0200da;
    public static final int ic_menu_done_holo_light=0x7f0200db;
    public static final int ic_menu_download=0x7f0200dc;
    public static final int ic_menu_edit_holo_dark=0x7f0200dd;
    public static final int ic_menu_gallery=0x7f0200de;
    public static final int ic_menu_info_details=0x7f0200df;
    public static final int ic_menu_make_offline=0x7f0200e0;
    public static final int ic_menu_ptp_holo_light=0x7f0200e1;
    public static final int ic_menu_revert_holo_dark=0x7f0200e2;
    public static final int ic_menu_savephoto=0x7f0200e3;
    public static final int ic_menu_savephoto_disabled=0x7f0200e4;
    public static final int ic_menu_select=0x7f0200e5;
    public static final int ic_menu_share_holo_light=0x7f0200e6;
    public static final int ic_menu_slideshow_holo_light=0x7f0200e7;
    public static final int ic_menu_tiny_planet=0x7f0200e8;
    public static final int ic_menu_trash_holo_light=0x7f0200e9;
    public static final int ic_notice=0x7f0200ea;
    public static final int ic_ok=0x7f0200eb;
    public static final int ic_pan_border_fast=0x7f0200ec;
    public static final int ic_pan_border_fast_large=0x7f0200ed;
    public static final int ic_pan_border_fast_xlarge=0x7f0200ee;
    /**
     * Size variants are not at a fixed offset here. ic_pan_left_indicator is 0xef, but 0xf0 is its
     * _fast form, and _large only comes at 0xf3, because fast sorts before large. The right
     * indicator repeats the same six-id shape from 0xf8 to 0xfd.
     */
    public static final int ic_pan_left_indicator=0x7f0200ef;
    public static final int ic_pan_left_indicator_fast=0x7f0200f0;
    public static final int ic_pan_left_indicator_fast_large=0x7f0200f1;
    public static final int ic_pan_left_indicator_fast_xlarge=0x7f0200f2;
    public static final int ic_pan_left_indicator_large=0x7f0200f3;
    public static final int ic_pan_left_indicator_xlarge=0x7f0200f4;
    public static final int ic_pan_progression=0x7f0200f5;
    public static final int ic_pan_progression_large=0x7f0200f6;
    public static final int ic_pan_progression_xlarge=0x7f0200f7;
    public static final int ic_pan_right_indicator=0x7f0200f8;
    public static final int ic_pan_right_indicator_fast=0x7f0200f9;
    public static final int ic_pan_right_indicator_fast_large=0x7f0200fa;
    public static final int ic_pan_right_indicator_fast_xlarge=0x7f0200fb;
    public static final int ic_pan_right_indicator_large=0x7f0200fc;
    public static final int ic_pan_right_indicator_xlarge=0x7f0200fd;
    public static final int ic_photoeditor_border=0x7f0200fe;
    public static final int ic_photoeditor_color=0x7f0200ff;
    public static final int ic_photoeditor_effects=0x7f020100;
    public static final int ic_photoeditor_fix=0x7f020101;
    public static final int ic_recording_indicator=0x7f020102;
    public static final int ic_sce_action=0x7f020103;
    public static final int ic_sce_night=0x7f020104;
    public static final int ic_sce_off=0x7f020105;
    public static final int ic_sce_party=0x7f020106;
    public static final int ic_sce_sunset=0x7f020107;
    public static final int ic_scn_holo_light=0x7f020108;
    public static final int ic_scn_holo_light_large=0x7f020109;
    public static final int ic_scn_holo_light_xlarge=0x7f02010a;
    public static final int ic_snapshot_border=0x7f02010b;
    public static final int ic_snapshot_border_large=0x7f02010c;
    public static final int ic_snapshot_border_xlarge=0x7f02010d;
    public static final int ic_switch_back=0x7f02010e;
    public static final int ic_switch_front=0x7f02010f;
    /**
     * With nothing between the base name and the size suffix, the sizes are consecutive: 0x110,
     * 0x111 and 0x112. The video_facing trio repeats this at 0x113 to 0x115, so base + 1 and base
     * + 2 reach _large and _xlarge only in families shaped like these.
     */
    public static final int ic_switch_photo_facing_holo_light=0x7f020110;
    public static final int ic_switch_photo_facing_holo_light_large=0x7f020111;
    public static final int ic_switch_photo_facing_holo_light_xlarge=0x7f020112;
    public static final int ic_switch_video_facing_holo_light=0x7f020113;
    public static final int ic_switch_video_facing_holo_light_large=0x7f020114;
    public static final int ic_switch_video_facing_holo_light_xlarge=0x7f020115;
    public static final int ic_timelapse_none=0x7f020116;
    public static final int ic_timelapse_none_large=0x7f020117;
    public static final int ic_timelapse_none_xlarge=0x7f020118;
    /**
     * The three vidcontrol ids run pause 0x119, play 0x11a, reload 0x11b, in spelling order.
     */
    public static final int ic_vidcontrol_pause=0x7f020119;
    public static final int ic_vidcontrol_play=0x7f02011a;
    public static final int ic_vidcontrol_reload=0x7f02011b;
    /**
     * The nine video effects ids run 0x11c to 0x124. The three background names come before the
     * six faces names because b sorts before f.
     */
    public static final int ic_video_effects_background_fields_of_wheat_holo=0x7f02011c;
    public static final int ic_video_effects_background_intergalactic_holo=0x7f02011d;
    public static final int ic_video_effects_background_normal_holo_dark=0x7f02011e;
    public static final int ic_video_effects_faces_big_eyes_holo_dark=0x7f02011f;
    public static final int ic_video_effects_faces_big_mouth_holo_dark=0x7f020120;
    public static final int ic_video_effects_faces_big_nose_holo_dark=0x7f020121;
    public static final int ic_video_effects_faces_small_eyes_holo_dark=0x7f020122;
    public static final int ic_video_effects_faces_small_mouth_holo_dark=0x7f020123;
    public static final int ic_video_effects_faces_squeeze_holo_dark=0x7f020124;
    public static final int ic_video_thumb=0x7f020125;
    public static final int ic_view_photosphere=0x7f020126;
    public static final int ic_wb_auto=0x7f020127;
    public static final int ic_wb_cloudy=0x7f020128;
    public static final int ic_wb_fluorescent=0x7f020129;
    public static final int ic_wb_incandescent=0x7f02012a;
    public static final int ic_wb_sunlight=0x7f02012b;
    /**
     * The icn_media_play names sort after every ic_ name and before every icon_ name. After the
     * shared letters, the underscore is below n, and n is below o. The icn group therefore takes
     * 0x12c to 0x12f, and icon_ names start at 0x130.
     */
    public static final int icn_media_play=0x7f02012c;
    public static final int icn_media_play_focused_holo_dark=0x7f02012d;
    public static final int icn_media_play_normal_holo_dark=0x7f02012e;
    public static final int icn_media_play_pressed_holo_dark=0x7f02012f;
    public static final int icon_albums_empty=0x7f020130;
    public static final int icon_app_logo=0x7f020131;
    public static final int icon_backup_img_1=0x7f020132;
    public static final int icon_backup_img_2=0x7f020133;
    public static final int icon_drawer=0x7f020134;
    public static final int icon_drawer_back=0x7f020135;
    /**
     * icon_loacl_album_1 and icon_local_album_2 are neighbours at 0x136 and 0x137 because loacl
     * sorts just before local. Code that pairs them must use both spellings exactly as they stand.
     */
    public static final int icon_loacl_album_1=0x7f020136;
    public static final int icon_local_album_2=0x7f020137;
    public static final int icon_menu_checkbox=0x7f020138;
    public static final int icon_menu_desktop=0x7f020139;
    public static final int icon_menu_download=0x7f02013a;
    public static final int icon_menu_ppt=0x7f02013b;
    public static final int icon_menu_right=0x7f02013c;
    public static final int icon_menu_setting=0x7f02013d;
    public static final int icon_menu_setting_press=0x7f02013e;
    public static final int icon_net_album_1=0x7f02013f;
    public static final int icon_net_album_2=0x7f020140;
    public static final int icon_no_login=0x7f020141;
    public static final int icon_original_image=0x7f020142;
    public static final int icon_phone_image_1=0x7f020143;
    public static final int icon_phone_image_2=0x7f020144;
    public static final int icon_photos_empty=0x7f020145;
    public static final int icon_thum_img_1=0x7f020146;
    public static final int icon_thum_img_2=0x7f020147;
    public static final int icon_top_back=0x7f020148;
    public static final int image_icon_button_finished=0x7f020149;
    public static final int image_icon_button_finishing=0x7f02014a;
    /**
     * The three list_divider ids take 0x14b to 0x14d. The plain name comes first because a name
     * that is a prefix of another sorts ahead of it.
     */
    public static final int list_divider=0x7f02014b;
    public static final int list_divider_holo_dark=0x7f02014c;
    public static final int list_divider_large=0x7f02014d;
    public static final int list_pressed_holo_light=0x7f02014e;
    public static final int list_selector_background_selected=0x7f02014f;
    public static final int loading_cancel=0x7f020150;
    public static final int main_footer_view_bg=0x7f020151;
    public static final int menu_desktop=0x7f020152;
    public static final int menu_detail=0x7f020153;
    public static final int menu_detail_backup=0x7f020154;
    public static final int menu_more=0x7f020155;
    public static final int menu_save_photo=0x7f020156;
    public static final int menu_share=0x7f020157;
    public static final int notify_ing=0x7f020158;
    public static final int notify_over=0x7f020159;
    public static final int on_screen_hint_frame=0x7f02015a;
    public static final int overscroll_edge=0x7f02015b;
    public static final int overscroll_glow=0x7f02015c;
    public static final int panel_undo_holo=0x7f02015d;
    public static final int pano_direction_left_indicator=0x7f02015e;
    public static final int pano_direction_right_indicator=0x7f02015f;
    public static final int photoeditor_effect_redeye=0x7f020160;
    public static final int photopage_bottom_button_background=0x7f020161;
    public static final int placeholder_camera=0x7f020162;
    public static final int placeholder_empty=0x7f020163;
    public static final int placeholder_locked=0x7f020164;
    public static final int popup_bottom_bg=0x7f020165;
    public static final int popup_list_item_bg=0x7f020166;
    public static final int popup_top_bg=0x7f020167;
    /**
     * The 19 numbered progress ids take 0x168 to 0x17a in number order, because the counters are
     * two-digit and zero-padded. So progress01 + (n - 1) gives progressNN for n from 1 to 19; for
     * example, 0x168 + 18 = 0x17a for progress19.
     */
    public static final int progress01=0x7f020168;
    public static final int progress02=0x7f020169;
    public static final int progress03=0x7f02016a;
    public static final int progress04=0x7f02016b;
    public static final int progress05=0x7f02016c;
    public static final int progress06=0x7f02016d;
    public static final int progress07=0x7f02016e;
    public static final int progress08=0x7f02016f;
    public static final int progress09=0x7f020170;
    public static final int progress10=0x7f020171;
    public static final int progress11=0x7f020172;
    public static final int progress12=0x7f020173;
    public static final int progress13=0x7f020174;
    public static final int progress14=0x7f020175;
    public static final int progress15=0x7f020176;
    public static final int progress16=0x7f020177;
    public static final int progress17=0x7f020178;
    public static final int progress18=0x7f020179;
    public static final int progress19=0x7f02017a;
    /**
     * Comes after progress19 because the underscore, 0x5f, is above every digit. The two
     * underscore names therefore follow the whole numbered run, at 0x17b and 0x17c.
     */
    public static final int progress_loading_bg=0x7f02017b;
    public static final int progress_on=0x7f02017c;
    /**
     * The 35 names from here down to the one ending in _webview_loading share one prefix and
     * occupy 0x17d to 0x19f with no other name between them.
     */
    public static final int qihoo_accounts_btn_delete=0x7f02017d;
    /**
     * The main button trio normal, pressed, selector takes 0x17e to 0x180, and the second trio
     * repeats this at 0x181 to 0x183. Within each trio, the pressed form is base + 1 and the
     * selector is base + 2.
     */
    public static final int qihoo_accounts_btn_main_normal=0x7f02017e;
    public static final int qihoo_accounts_btn_main_pressed=0x7f02017f;
    public static final int qihoo_accounts_btn_main_selector=0x7f020180;
    public static final int qihoo_accounts_btn_second_normal=0x7f020181;
    public static final int qihoo_accounts_btn_second_pressed=0x7f020182;
    public static final int qihoo_accounts_btn_second_selector=0x7f020183;
    public static final int qihoo_accounts_btn_top_action_selector=0x7f020184;
    public static final int qihoo_accounts_btn_top_back_normal=0x7f020185;
    public static final int qihoo_accounts_btn_top_back_pressed=0x7f020186;
    public static final int qihoo_accounts_btn_top_back_selector=0x7f020187;
    public static final int qihoo_accounts_checkbox_checked=0x7f020188;
    public static final int qihoo_accounts_checkbox_selector=0x7f020189;
    public static final int qihoo_accounts_checkbox_unchecked=0x7f02018a;
    public static final int qihoo_accounts_dialog_background=0x7f02018b;
    public static final int qihoo_accounts_dialog_exit=0x7f02018c;
    public static final int qihoo_accounts_dialog_exit_normal=0x7f02018d;
    public static final int qihoo_accounts_dialog_exit_pressed=0x7f02018e;
    public static final int qihoo_accounts_dialog_logining=0x7f02018f;
    public static final int qihoo_accounts_doing_dialog_background=0x7f020190;
    public static final int qihoo_accounts_input_border=0x7f020191;
    /**
     * The password trio takes 0x192 to 0x195 with focus, hide and show after the bare name. The
     * phone pair at 0x196 and 0x197 follows the same bare-then-focus pattern.
     */
    public static final int qihoo_accounts_password=0x7f020192;
    public static final int qihoo_accounts_password_focus=0x7f020193;
    public static final int qihoo_accounts_password_hide=0x7f020194;
    public static final int qihoo_accounts_password_show=0x7f020195;
    public static final int qihoo_accounts_phone=0x7f020196;
    public static final int qihoo_accounts_phone_focus=0x7f020197;
    public static final int qihoo_accounts_qaet_item_bg=0x7f020198;
    public static final int qihoo_accounts_qaet_piece=0x7f020199;
    public static final int qihoo_accounts_select_item_allow=0x7f02019a;
    public static final int qihoo_accounts_select_item_normal=0x7f02019b;
    public static final int qihoo_accounts_select_item_pressed=0x7f02019c;
    public static final int qihoo_accounts_select_item_selector=0x7f02019d;
    public static final int qihoo_accounts_top_background=0x7f02019e;
    public static final int qihoo_accounts_webview_loading=0x7f02019f;
    public static final int schedule_bg=0x7f0201a0;
    public static final int schedule_error=0x7f0201a1;
    public static final int schedule_error_press=0x7f0201a2;
    public static final int scrubber_knob=0x7f0201a3;
    /**
     * The nine seekbar ids run 0x1a4 to 0x1ac in spelling order, so big and small are not
     * adjacent; seekbar_big is 0x1a5 and seekbar_small is 0x1aa.
     */
    public static final int seekbar_bg=0x7f0201a4;
    public static final int seekbar_big=0x7f0201a5;
    public static final int seekbar_define_style=0x7f0201a6;
    public static final int seekbar_part=0x7f0201a7;
    public static final int seekbar_point=0x7f0201a8;
    public static final int seekbar_point_focus=0x7f0201a9;
    public static final int seekbar_small=0x7f0201aa;
    public static final int seekbar_thumb=0x7f0201ab;
    public static final int seekbar_total=0x7f0201ac;
    public static final int setting_item_arrow=0x7f0201ad;
    public static final int setting_item_selector=0x7f0201ae;
    public static final int setting_picker=0x7f0201af;
    /**
     * The twelve share ids take 0x1b0 to 0x1bb as six base-then-_press pairs. For each pair, the
     * pressed form is base + 1, and the pairs themselves follow spelling order.
     */
    public static final int share_others=0x7f0201b0;
    public static final int share_others_press=0x7f0201b1;
    public static final int share_qq_friend=0x7f0201b2;
    public static final int share_qq_friend_press=0x7f0201b3;
    public static final int share_qq_zone=0x7f0201b4;
    public static final int share_qq_zone_press=0x7f0201b5;
    public static final int share_weibo=0x7f0201b6;
    public static final int share_weibo_press=0x7f0201b7;
    public static final int share_weixin_friend=0x7f0201b8;
    public static final int share_weixin_friend_press=0x7f0201b9;
    public static final int share_weixin_time_line=0x7f0201ba;
    public static final int share_weixin_time_line_press=0x7f0201bb;
    public static final int spinner_76_inner_holo=0x7f0201bc;
    public static final int spinner_76_outer_holo=0x7f0201bd;
    public static final int spot_mask=0x7f0201be;
    /**
     * switch_off at 0x1bf comes before switch_on at 0x1c0 only because f sorts before n.
     */
    public static final int switch_off=0x7f0201bf;
    public static final int switch_on=0x7f0201c0;
    public static final int tab_current=0x7f0201c1;
    public static final int text_select_handle_left=0x7f0201c2;
    public static final int text_select_handle_right=0x7f0201c3;
    public static final int toast_frame_holo=0x7f0201c4;
    public static final int top_bar_arrow=0x7f0201c5;
    public static final int top_bar_arrow2=0x7f0201c6;
    /**
     * The four transfer ids take 0x1c7 to 0x1ca. transfer_progress_fail_press_bg is the last field
     * whose value still matches its position counted from the first entry.
     */
    public static final int transfer_new_add_bg=0x7f0201c7;
    public static final int transfer_progress_bg=0x7f0201c8;
    public static final int transfer_progress_fail_bg=0x7f0201c9;
    public static final int transfer_progress_fail_press_bg=0x7f0201ca;
    /**
     * transparent breaks the pattern. Its name sorts before the four that follow it, yet it holds
     * 0x7f0201cf (2130837967), the largest value in the table, while those four take 0x1cb to
     * 0x1ce. Counting fields from the first entry gives the wrong name for any id from 0x1cb up.
     */
    public static final int transparent=0x7f0201cf;
    /**
     * From here on, each value is one less than its position would give: this field is the 461st
     * in the table, but it holds 0x1cb rather than 0x1cc, because transparent holds the top value.
     */
    public static final int transparent_button_background=0x7f0201cb;
    public static final int transparent_icon=0x7f0201cc;
    public static final int video_default=0x7f0201cd;
    /**
     * Closes the source order at 0x1ce, one below transparent. A range check meant to cover every
     * id here needs 0x7f0201cf as its upper bound, not this field.
     */
    public static final int white_text_bg_gradient=0x7f0201ce;
}
