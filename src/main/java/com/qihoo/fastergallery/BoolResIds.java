/*
 * Holds three int constants, 0x7f0e0000 to 0x7f0e0002, declared out of value order.
 */
package com.qihoo.fastergallery;

/**
 * 常量
 *
 */
public final class BoolResIds {
    public static final int only_use_portrait = 0x7f0e0001;
    public static final int show_action_bar_title = 0x7f0e0000;
    public static final int picker_is_dialog = 0x7f0e0002;
}
