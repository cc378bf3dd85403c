/*
 * Drawable resource ids; because they are assigned in the static initializer rather than in the
 * declarations, code that uses them reads the fields at run time instead of copying the values.
 */
package com.lorvodex.redmap;

public final class R$drawable {
    public static final int dark_compat_mode_dialog_material_background;
    public static final int icon_logo;
    public static final int red_map_line_light_texture;
    public static final int red_map_ripple;
    public static final int red_map_user_boy;
    public static final int start_run;

    static {
        dark_compat_mode_dialog_material_background = 2131231242;
        icon_logo = 2131231662;
        red_map_line_light_texture = 2131231948;
        red_map_ripple = 2131231949;
        red_map_user_boy = 2131231951;
        start_run = 2131232712;
    }
}
