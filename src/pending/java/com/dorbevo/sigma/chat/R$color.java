/*
 * Six int handles for color resources whose names cover status text states, each a constant passed
 * to Android resource lookups to obtain the actual color.
 */
package com.dorbevo.sigma.chat;

public final class R$color {
    public static final int tp_status_text_deprecated = 2131100915;
    public static final int tp_status_text_ended_incomplete = 2131100916;
    public static final int tp_status_text_generated = 2131100917;
    public static final int tp_status_text_in_progress = 2131100918;
    public static final int tp_status_text_pending_start = 2131100919;
    public static final int tp_status_text_selected = 2131100920;
}
