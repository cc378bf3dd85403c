/*
 * Holds color resource identifiers as int constants that Java copies into every class reading
 * them.
 */
package com.dorbevo.sigma.account;

public final class R$color {
    public static final int login_secondary_text = 2131099979;
    public static final int main_black = 2131100394;
    public static final int navigation_bar_color = 2131100619;
    public static final int phone_bind_link_text = 2131100668;
    public static final int setting_dialog_message = 2131100874;
}
