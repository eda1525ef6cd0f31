/*
 * Holds 29 int constants for attribute IDs, written in decimal rather than hex, with no methods or
 * state. They step by one from 2130771968 to 2130771996 in the order the fields are declared, with
 * no repeats. Being compile-time constants, they are copied into any class that reads them.
 */
package com.qihoo.fastergallery;

/**
 * 属性ID
 **/
public final class AttrResIds {


    /**
     * 2130771968 equals 0x7f010000, so each later field is this value plus its position, counting
     * from zero.
     */
    public static final int listPreferredItemHeightSmall = 2130771968;
    
    public static final int switchStyle = 2130771969;

    public static final int title = 2130771970;

    public static final int key = 2130771971;
	
	public static final int defaultValue = 2130771972;

    public static final int entryValues = 2130771973;

    public static final int entries = 2130771974;

    public static final int labelList = 2130771975;

    public static final int icons = 2130771976;

    public static final int modes = 2130771977;

    public static final int singleIcon = 2130771978;

    public static final int largeIcons = 2130771979;

    public static final int images = 2130771980;

    public static final int txt = 2130771981;

    public static final int txt_color = 2130771982;
    
    public static final int txt_pressed_color = 2130771983;
    
    public static final int txt_selected_color = 2130771984;
    
    public static final int txt_unenabled_color = 2130771985;
    
    public static final int txt_size = 2130771986;
    
    public static final int direct = 2130771987;
    
    public static final int drawable = 2130771988;
    
    public static final int selected_drawable = 2130771989;
    
    public static final int pressed_drawable = 2130771990;
    
    public static final int unenable_drawable = 2130771991;
    
    public static final int drawable_padding = 2130771992;
    
    public static final int max_width = 2130771993;
    
    public static final int elemSize = 2130771994;
    
    public static final int elemEndSize = 2130771995;
    
    /**
     * 2130771996 minus 2130771968 is 28, the index of this last field, which is hex 0x7f01001c.
     */
    public static final int iconSize = 2130771996;
}
