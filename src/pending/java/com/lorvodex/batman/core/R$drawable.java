/*
 * Integer ids for two drawables, used in code by their names.
 */
package com.lorvodex.batman.core;

public final class R$drawable {
    public static final int batman_icon_dot = 2131230899;
    public static final int default_img = 2131231246;
}
