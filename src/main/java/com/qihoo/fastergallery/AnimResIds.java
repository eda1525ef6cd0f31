/*
 * Holds 26 int constants for animation IDs, one per field, with no methods or state. Their values
 * run from 0x7f040000 to 0x7f040019 without gaps or repeats. The fields are declared in ascending
 * value order, which here also matches alphabetical order. Each is a compile-time constant, so
 * Java copies the number into any class that reads it, and such classes must be recompiled after a
 * value changes.
 */
package com.qihoo.fastergallery;

/**
 * 动画ID
 *
 */
public final class AnimResIds {
    public static final int circle_inside = 0x7f040000;
    public static final int circle_middle = 0x7f040001;
    public static final int circle_outer = 0x7f040002;
    public static final int count_down_exit = 0x7f040003;
    public static final int cycle = 0x7f040004;
    public static final int dialog_enter = 0x7f040005;
    public static final int dialog_exit = 0x7f040006;
    public static final int in_from_left = 0x7f040007;
    public static final int in_from_right = 0x7f040008;
    public static final int on_screen_hint_enter = 0x7f040009;
    public static final int on_screen_hint_exit = 0x7f04000a;
    public static final int out_to_left = 0x7f04000b;
    public static final int out_to_right = 0x7f04000c;
    public static final int pl_slide_in_from_bottom = 0x7f04000d;
    public static final int pl_slide_in_from_top = 0x7f04000e;
    public static final int pl_slide_out_to_bottom = 0x7f04000f;
    public static final int pl_slide_out_to_top = 0x7f040010;
    public static final int player_out = 0x7f040011;
    public static final int qihoo_accounts_logining_rotate = 0x7f040012;
    public static final int shake = 0x7f040013;
    public static final int shake_circle = 0x7f040014;
    public static final int shake_interpolator = 0x7f040015;
    public static final int slide_in_left = 0x7f040016;
    public static final int slide_in_right = 0x7f040017;
    public static final int slide_out_left = 0x7f040018;
    /**
     * Last and highest value, 0x7f040019, which is twenty-five above circle_inside.
     */
    public static final int slide_out_right = 0x7f040019;
}
