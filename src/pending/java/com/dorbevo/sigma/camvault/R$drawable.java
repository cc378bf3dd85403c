/*
 * Holds int identifiers for five drawable resources; each value must equal its entry in the
 * compiled resource table.
 */
package com.dorbevo.sigma.camvault;

public final class R$drawable {
    public static final int capa_album_camera = 2131231149;
    public static final int capa_album_item_add = 2131231150;
    public static final int capa_album_item_selector = 2131231153;
    public static final int capa_album_thumbnail = 2131231160;
    public static final int capa_divider_album_pop_list_black = 2131231167;
}
