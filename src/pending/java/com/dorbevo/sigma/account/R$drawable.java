/*
 * Holds drawable resource identifiers as compile-time int constants, so a changed value only
 * reaches code that is recompiled against it.
 */
package com.dorbevo.sigma.account;

public final class R$drawable {
    public static final int bg_green_r12 = 2131230956;
    public static final int bg_light_green_r12 = 2131230968;
    public static final int icon_gender_lady = 2131231656;
    public static final int icon_gender_man = 2131231657;
    /**
     * Each banner number and its _en twin sit on adjacent values, 2131231676 and 2131231677 for
     * banner 1, and the eight banner constants run without gaps up to 2131231683.
     */
    public static final int icon_onboard_banner1 = 2131231676;
    public static final int icon_onboard_banner1_en = 2131231677;
    public static final int icon_onboard_banner2 = 2131231678;
    public static final int icon_onboard_banner2_en = 2131231679;
    public static final int icon_onboard_banner3 = 2131231680;
    public static final int icon_onboard_banner3_en = 2131231681;
    public static final int icon_onboard_banner4 = 2131231682;
    public static final int icon_onboard_banner4_en = 2131231683;
    public static final int icon_phase_beginner = 2131231688;
    public static final int icon_phase_endurance = 2131231689;
    public static final int icon_phase_regular = 2131231690;
    public static final int icon_phase_speed = 2131231691;
}
