/*
 * Holds int resource identifiers for five animations; each value must equal its entry in the
 * compiled resource table.
 */
package com.dorbevo.sigma.camvault;

public final class R$anim {
    public static final int capa_activity_right_in = 2130771993;
    public static final int capa_activity_right_out = 2130771994;
    public static final int capa_anim_hold = 2130771995;
    public static final int capa_bottom_in = 2130771996;
    public static final int capa_bottom_out = 2130771997;
}
