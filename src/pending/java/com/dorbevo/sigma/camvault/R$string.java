/*
 * Holds int identifiers for string resources: album labels, tips for selection and format errors,
 * permission texts and button captions. At run time they resolve to text for the current locale.
 * The values match the compiled resource table and rise with the sorted names.
 */
package com.dorbevo.sigma.camvault;

public final class R$string {
    public static final int album_load_img_failed = 2131951747;
    public static final int album_name_favorite = 2131951750;
    public static final int album_tabVideo = 2131951759;
    public static final int capa_album_max_select_video_tip_two = 2131951785;
    public static final int capa_album_type_photo = 2131951786;
    public static final int capa_cant_select_over_count = 2131951787;
    public static final int capa_image_format_not_supported = 2131951789;
    public static final int capa_image_size_invalid = 2131951790;
    public static final int capa_import_too_large_video = 2131951791;
    public static final int capa_item_already_selected = 2131951792;
    /**
     * capa_long_press_sort and capa_long_press_sort_five are two separate strings with consecutive
     * ids, 2131951794 and 2131951795.
     */
    public static final int capa_long_press_sort = 2131951794;
    public static final int capa_long_press_sort_five = 2131951795;
    public static final int capa_media_slection_error_tip = 2131951797;
    public static final int capa_need_update_photos = 2131951798;
    public static final int capa_only_support_preview_photo = 2131951801;
    public static final int capa_only_support_preview_video = 2131951802;
    public static final int capa_support_mix_select = 2131951805;
    public static final int capa_video_duration_less_tip = 2131951807;
    public static final int capa_video_format_not_supported = 2131951808;
    /**
     * common_all and common_next carry a different prefix from the capa_ entries, but they sit in
     * the same table and the same value range.
     */
    public static final int common_all = 2131951862;
    public static final int common_next = 2131951901;
    public static final int marathon_placeBibInFrame = 2131952261;
    public static final int marathon_placeMedalInFrame = 2131952262;
    public static final int permission_declaration = 2131952396;
    public static final int permission_mediaDesc = 2131952399;
    public static final int permission_storageNotEnabledTip = 2131952406;
    /**
     * post_placeImageInFrame follows the two marathon_ prompts in sort order, and each frame
     * prompt has its own id.
     */
    public static final int post_placeImageInFrame = 2131952474;
    public static final int share_xiaohongshu = 2131952781;
}
