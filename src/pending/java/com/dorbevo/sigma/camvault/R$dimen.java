/*
 * Holds int identifiers for three dimension resources; each value must match the compiled resource
 * table.
 */
package com.dorbevo.sigma.camvault;

public final class R$dimen {
    public static final int xhs_theme_dimension_10 = 2131166041;
    public static final int xhs_theme_dimension_4 = 2131166125;
    public static final int xhs_theme_dimension_5 = 2131166133;
}
