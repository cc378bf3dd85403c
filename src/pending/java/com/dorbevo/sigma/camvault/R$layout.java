/*
 * Holds int identifiers for layout resources, which code inflates by id. The values come from the
 * compiled resource table and rise with the sorted names. None of them falls in the range used by
 * the view ids, so a layout id never equals a view id here.
 */
package com.dorbevo.sigma.camvault;

public final class R$layout {
    public static final int album_v2_activity_crop = 2131558457;
    public static final int capa_activity_material_preview = 2131558463;
    public static final int capa_activity_material_select = 2131558464;
    public static final int capa_common_layout_list_popup = 2131558465;
    public static final int capa_fragment_material_select = 2131558466;
    public static final int capa_item_all_album = 2131558468;
    public static final int capa_item_entrance_bottom_holder = 2131558469;
    public static final int capa_layout_album_guide_tip = 2131558470;
    public static final int capa_layout_permission_denied = 2131558471;
    /**
     * capa_local_video_player is also a view id name, but this layout value, 2131558472, differs
     * from that view id, 2131362130.
     */
    public static final int capa_local_video_player = 2131558472;
    public static final int capa_material_album_popup_layout = 2131558473;
    public static final int capa_material_form_tab_holder = 2131558474;
    /**
     * Names ending in _859 or _v2 are separate layouts, each with its own id, and not variants
     * picked by this table.
     */
    public static final int capa_material_preview_bottom_view_859 = 2131558475;
    public static final int capa_material_preview_photo_item = 2131558476;
    public static final int capa_material_preview_video_item_v2 = 2131558477;
    public static final int capa_material_select_capture_item = 2131558478;
    public static final int capa_material_select_item = 2131558479;
    public static final int capa_material_select_item_view = 2131558480;
    public static final int capa_no_slot_bottom_go_next_view = 2131558481;
    public static final int capa_no_slot_bottom_go_next_view_item = 2131558482;
    public static final int capa_preview_item_entrance_bottom = 2131558483;
    public static final int capa_selectable_view = 2131558484;
    public static final int dialog_photo_filter_progress_dialog = 2131558530;
}
