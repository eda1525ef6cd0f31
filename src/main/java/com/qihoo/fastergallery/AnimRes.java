/*
 * Two named int constants with consecutive values, 2131034112 then 2131034113.
 */
package com.qihoo.fastergallery;

public final class AnimRes {
    public static final int decelerate_cubic = 2131034112;
    public static final int decelerate_quint = 2131034113;
}
