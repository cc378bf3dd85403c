/*
 * Holds int identifiers for two color resources, matched to the compiled resource table.
 */
package com.dorbevo.sigma.camvault;

public final class R$color {
    public static final int capa_video_bg = 2131099774;
    public static final int capa_white_alpha_8 = 2131099790;
}
