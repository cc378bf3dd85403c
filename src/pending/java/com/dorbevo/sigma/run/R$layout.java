/*
 * Holds int constants, one per layout name, in the form Android view APIs such as setContentView
 * and LayoutInflater.inflate take as layout resource IDs. No method reads or changes them. Each
 * field is a public static final int with a literal value, so it is a compile-time constant that
 * javac copies into every class that reads it. The values rise strictly from top to bottom, in the
 * same order as the names sort, so no two names share an ID.
 */
package com.dorbevo.sigma.run;

/**
 * Final, so it cannot be subclassed, and every member is static, so nothing here needs an
 * instance.
 */
public final class R$layout {
    /**
     * As a constant variable, this value is fixed into callers when they are compiled. If
     * 2131558440 were changed here, any class compiled earlier would keep passing the old number
     * until it is rebuilt. The same holds for every field below.
     */
    public static final int activity_marathon_photo_preview = 2131558440;
    public static final int activity_photo_preview = 2131558442;
    public static final int activity_route_book_photo_preview = 2131558444;
    public static final int activity_run_note_image_preview = 2131558445;
    public static final int activity_school_group_qr_share = 2131558446;
    public static final int activity_shoe_add = 2131558447;
    /**
     * Refer to each layout by its own name and never by an offset from a neighbour.
     * activity_shoe_add (2131558447) and this entry (2131558450) are three apart, while
     * activity_run_note_image_preview (2131558445) and activity_school_group_qr_share (2131558446)
     * differ by one.
     */
    public static final int activity_start_run = 2131558450;
    public static final int circle_text_layout = 2131558490;
    public static final int city_marker_layout = 2131558491;
    public static final int custom_map_vender_layout = 2131558498;
    public static final int devkit_act_rtcchatbottest_config = 2131558515;
    public static final int dialog_delete_confirm = 2131558519;
    public static final int dialog_fragment_common_alert = 2131558521;
    public static final int dialog_fragment_marathon_edit_time = 2131558522;
    public static final int dialog_fragment_ready_run = 2131558523;
    public static final int dialog_fragment_school_pk_tip = 2131558524;
    public static final int dialog_fragment_user_ranking_list = 2131558525;
    public static final int dialog_guide_open_more_permission = 2131558526;
    public static final int dialog_mail_layout = 2131558528;
    public static final int dialog_rank_end_user_ranking_list = 2131558533;
    public static final int dialog_route_book_map_select = 2131558536;
    public static final int dialog_route_book_nav = 2131558537;
    public static final int dialog_route_filter = 2131558538;
    public static final int dialog_run_settle = 2131558539;
    public static final int dialog_unpublish_tip = 2131558546;
    public static final int fragment_collapse_instrumentation = 2131558553;
    public static final int fragment_diary_track_list = 2131558561;
    public static final int fragment_equipment_layout = 2131558562;
    public static final int fragment_ghost_map = 2131558563;
    /**
     * Because these fields are constant expressions, they can serve as case labels in a switch on
     * an int ID, for example one that picks between fragment_ghost_map (2131558563) and this entry
     * (2131558568). Duplicate case labels would not compile, and the strictly rising values rule
     * that out.
     */
    public static final int fragment_home_gaode_ghost_map = 2131558568;
    public static final int fragment_instrumentation = 2131558569;
    public static final int fragment_map_diary_city_list = 2131558570;
    public static final int fragment_map_diary_new = 2131558571;
    public static final int fragment_map_rungame = 2131558572;
    public static final int fragment_marathon = 2131558573;
    public static final int fragment_memory_stamp = 2131558574;
    public static final int fragment_memory_stamp_slide = 2131558575;
    public static final int fragment_pk_rank_end = 2131558587;
    public static final int fragment_pk_ranking = 2131558588;
    public static final int fragment_preview_image_item = 2131558589;
    public static final int fragment_route_book_main = 2131558591;
    public static final int fragment_rungame_pk = 2131558592;
    public static final int fragment_running_note_publish = 2131558593;
    public static final int fragment_school_game_address = 2131558594;
    public static final int fragment_school_game_runlist = 2131558595;
    public static final int fragment_select_school = 2131558596;
    public static final int fragment_shoe_camera = 2131558598;
    public static final int fragment_shoe_cutout = 2131558599;
    public static final int fragment_shoe_edit = 2131558600;
    public static final int fragment_shoe_recognition_failed = 2131558601;
    public static final int fragment_speaker_settings = 2131558602;
    public static final int fragment_speed_instrumentation = 2131558603;
    public static final int fragment_trail = 2131558605;
    public static final int fragment_trail_detail = 2131558606;
    public static final int fragment_voice_settings = 2131558607;
    /**
     * Layout IDs all lie between 2131558440 and 2131558866, below the mipmap, raw and string
     * values in the sibling classes, which start at 2131755008. A bare int carries no resource
     * type, so passing one of these where a string ID is expected compiles without complaint. Only
     * the holding class tells the kinds apart.
     */
    public static final int im_chat_group_bubble_item_layout = 2131558610;
    public static final int item_calendar_day = 2131558613;
    public static final int item_calendar_week_page = 2131558614;
    public static final int item_diary_city_grid = 2131558616;
    public static final int item_prize_size = 2131558621;
    public static final int item_ranking_school_run_volume = 2131558623;
    public static final int item_ranking_school_user_info = 2131558624;
    public static final int item_route_book_card = 2131558626;
    public static final int item_route_book_map_app = 2131558628;
    public static final int item_route_detail_photo = 2131558629;
    public static final int item_route_filter_option = 2131558630;
    public static final int item_route_filter_tab = 2131558631;
    public static final int item_school_rungame_rank = 2131558632;
    public static final int item_school_select = 2131558633;
    public static final int item_school_user_rank = 2131558634;
    public static final int item_school_user_rank_me = 2131558635;
    public static final int item_stamp_child = 2131558638;
    public static final int item_stamp_parent = 2131558639;
    public static final int layout_school_rank_header = 2131558673;
    public static final int layout_stop_progress_bar = 2131558674;
    public static final int layout_tab_map_diary = 2131558675;
    public static final int layout_tab_map_game_details = 2131558676;
    public static final int map_diary_circle_text_layout = 2131558683;
    public static final int marathon_camera_fragment = 2131558684;
    public static final int notification_running_custom = 2131558744;
    public static final int notification_running_custom_big = 2131558745;
    public static final int notification_running_custom_big_with_logo = 2131558746;
    public static final int notification_running_custom_with_logo = 2131558747;
    public static final int recycle_item_add_note_media = 2131558766;
    public static final int recycle_item_add_shoes_media = 2131558767;
    public static final int recycle_item_diary_track_header = 2131558773;
    public static final int recycle_item_emoji = 2131558776;
    public static final int recycle_item_emoji_section = 2131558777;
    public static final int recycle_item_run_note_media = 2131558786;
    public static final int recycle_item_shoes = 2131558790;
    public static final int recycle_item_sports_diary = 2131558791;
    public static final int recycle_item_time_line_year_month = 2131558792;
    public static final int run_camera_fragment_simplified = 2131558799;
    public static final int run_school_pk_bottom_sheet_dialog_layout = 2131558801;
    public static final int sig_tips_view_layout = 2131558805;
    public static final int toast_long_press_hint = 2131558812;
    public static final int view_gameover_bubble_left_bottom = 2131558816;
    public static final int view_gameover_bubble_left_top = 2131558817;
    public static final int view_gameover_bubble_right_bottom = 2131558818;
    public static final int view_gameover_bubble_right_top = 2131558819;
    public static final int view_gps_status = 2131558820;
    public static final int view_marker_diary = 2131558823;
    public static final int view_marker_route_book = 2131558827;
    public static final int view_route_tag_group = 2131558831;
    public static final int view_run_lottery_bubble_left_bottom = 2131558832;
    public static final int view_run_lottery_bubble_left_top = 2131558833;
    public static final int view_run_lottery_bubble_right_bottom = 2131558834;
    public static final int view_run_lottery_bubble_right_top = 2131558835;
    public static final int view_school_run_bubble = 2131558837;
    public static final int view_share_school_rank = 2131558841;
    public static final int view_slider = 2131558842;
    public static final int view_sport_data = 2131558843;
    public static final int view_stepped_slider = 2131558844;
    public static final int view_switch_row = 2131558845;
    public static final int view_top_run_school_marker = 2131558849;
    public static final int widget_camera_bottom_control_bar = 2131558859;
    public static final int widget_camera_preview_container = 2131558860;
    public static final int widget_equip_button = 2131558861;
    public static final int widget_info_overlay = 2131558862;
    public static final int widget_location_button = 2131558863;
    public static final int widget_school_clear_button = 2131558864;
    public static final int widget_schoolpk_button = 2131558865;
    /**
     * The largest layout value is 2131558866. The 123 fields spread over 427 numbers, from
     * 2131558440 to 2131558866. Any lookup keyed by these IDs, such as a map from ID to handler,
     * should key on the full int rather than index an array by offset from the first value.
     */
    public static final int widget_zoom_control = 2131558866;
}
