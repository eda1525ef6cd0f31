/*
 * Holds 56 int constants for array IDs, with no methods or state. The values cover 0x7f0c0000
 * through 0x7f0c0037, and each number is used exactly once. Declaration order follows neither
 * value nor name, so a field's neighbor in the source is not its numeric neighbor. All are
 * compile-time constants that Java inlines into readers, so callers must be rebuilt when a value
 * changes.
 */
package com.qihoo.fastergallery;

/**
 * 数组ID
 *
 */
public final class ArrayResIds {
    /**
     * answers, errno, questions and hide_hash_list hold the four highest values, 0x7f0c0034 to
     * 0x7f0c0037, although answers is declared first.
     */
    public static final int answers = 0x7f0c0036;
    public static final int camera_flashmode_icons = 0x7f0c000e;
    public static final int camera_flashmode_largeicons = 0x7f0c000f;
    public static final int camera_id_entries = 0x7f0c0024;
    public static final int camera_id_icons = 0x7f0c0026;
    public static final int camera_id_labels = 0x7f0c0025;
    public static final int camera_id_largeicons = 0x7f0c0027;
    public static final int camera_recordlocation_icons = 0x7f0c0018;
    public static final int camera_recordlocation_largeicons = 0x7f0c0019;
    public static final int camera_wb_indicators = 0x7f0c001f;
    public static final int pref_camera_scenemode_labels = 0x7f0c0021;
    public static final int errno = 0x7f0c0037;
    public static final int hide_hash_list = 0x7f0c0034;
    public static final int pref_camera_countdown_labels = 0x7f0c0033;
    public static final int pref_camera_exposure_icons = 0x7f0c0032;
    /**
     * The flashmode entries, labels and entryvalues sit at 0x0b, 0x0c and 0x0d, so the labels ID
     * lies between the other two; read each field by name rather than adding an offset to the
     * entries ID.
     */
    public static final int pref_camera_flashmode_entries = 0x7f0c000b;
    public static final int pref_camera_flashmode_entryvalues = 0x7f0c000d;
    public static final int pref_camera_flashmode_labels = 0x7f0c000c;
    public static final int pref_camera_focusmode_default_array = 0x7f0c0031;
    public static final int pref_camera_focusmode_entries = 0x7f0c0008;
    public static final int pref_camera_focusmode_entryvalues = 0x7f0c0009;
    public static final int pref_camera_focusmode_labels = 0x7f0c000a;
    public static final int pref_camera_hdr_entries = 0x7f0c002b;
    public static final int pref_camera_hdr_entryvalues = 0x7f0c002e;
    public static final int pref_camera_hdr_icons = 0x7f0c002d;
    public static final int pref_camera_hdr_labels = 0x7f0c002c;
    public static final int pref_camera_picturesize_entries = 0x7f0c0006;
    public static final int pref_camera_picturesize_entryvalues = 0x7f0c0007;
    /**
     * Here entryvalues (0x7f0c0015) is one below entries (0x7f0c0016), the reverse of the picture
     * size pair, where entries is 0x7f0c0006 and entryvalues is 0x7f0c0007.
     */
    public static final int pref_camera_recordlocation_entries = 0x7f0c0016;
    public static final int pref_camera_recordlocation_entryvalues = 0x7f0c0015;
    public static final int pref_camera_recordlocation_labels = 0x7f0c0017;
    public static final int pref_camera_scenemode_entries = 0x7f0c0020;
    public static final int pref_camera_scenemode_entryvalues = 0x7f0c0023;
    public static final int pref_camera_scenemode_icons = 0x7f0c0022;
    public static final int pref_camera_timer_sound_entries = 0x7f0c002f;
    public static final int pref_camera_timer_sound_entryvalues = 0x7f0c0030;
    public static final int pref_camera_video_flashmode_entries = 0x7f0c0010;
    public static final int pref_camera_video_flashmode_entryvalues = 0x7f0c0012;
    public static final int pref_camera_video_flashmode_labels = 0x7f0c0011;
    public static final int pref_camera_whitebalance_entries = 0x7f0c001a;
    public static final int pref_camera_whitebalance_entryvalues = 0x7f0c001c;
    public static final int pref_camera_whitebalance_labels = 0x7f0c001b;
    public static final int pref_video_effect_entries = 0x7f0c0028;
    public static final int pref_video_effect_entryvalues = 0x7f0c0029;
    public static final int pref_video_quality_entries = 0x7f0c0000;
    public static final int pref_video_quality_entryvalues = 0x7f0c0001;
    /**
     * The four time lapse fields fill 0x02 to 0x05: entryvalues takes 0x02 and entries 0x03, while
     * the duration values and units take 0x04 and 0x05.
     */
    public static final int pref_video_time_lapse_frame_interval_duration_values = 0x7f0c0004;
    public static final int pref_video_time_lapse_frame_interval_entries = 0x7f0c0003;
    public static final int pref_video_time_lapse_frame_interval_entryvalues = 0x7f0c0002;
    public static final int pref_video_time_lapse_frame_interval_units = 0x7f0c0005;
    public static final int questions = 0x7f0c0035;
    public static final int video_effect_icons = 0x7f0c002a;
    public static final int video_flashmode_icons = 0x7f0c0013;
    public static final int video_flashmode_largeicons = 0x7f0c0014;
    public static final int whitebalance_icons = 0x7f0c001d;
    public static final int whitebalance_largeicons = 0x7f0c001e;
}
