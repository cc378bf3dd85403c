/*
 * Maps drawable resource names to integer ids for backgrounds, icons, map markers and textures,
 * pace badges, date pictures, ranking and school contest art, and route book views. Each field is
 * a static final int with a constant value, so javac copies the number into every class that reads
 * it, and changing a value here has no effect on callers until they are rebuilt. The ids ascend in
 * the order listed, which follows the text order of the names, so numeric suffixes sort as text
 * rather than by value. Each value has to match the id the packaged resource table gives that
 * drawable.
 */
package com.dorbevo.sigma.run;

public final class R$drawable
{
    /**
     * bg_bottom_dialog_title and bg_bottom_dialog_title1 are separate drawables with adjacent ids,
     * 2131230909 and 2131230910; the suffix 1 is part of the name only.
     */
    public static final int bg_bottom_dialog_title = 2131230909;
    public static final int bg_bottom_dialog_title1 = 2131230910;
    public static final int bg_iv_header_left = 2131230965;
    public static final int bg_iv_header_right = 2131230966;
    public static final int bg_my_school_select_big_container = 2131230981;
    public static final int bg_number = 2131230986;
    /**
     * Eight pace backgrounds, cheetah through wolf, take consecutive ids 2131230989 to 2131230996;
     * the same eight names recur in the ic_pace_ icons and the pace_ text colors, so a new pace
     * needs an entry in all three sets to stay matched by name.
     */
    public static final int bg_pace_cheetah = 2131230989;
    public static final int bg_pace_deer = 2131230990;
    public static final int bg_pace_horse = 2131230991;
    public static final int bg_pace_lion = 2131230992;
    public static final int bg_pace_penguin = 2131230993;
    public static final int bg_pace_rabbit = 2131230994;
    public static final int bg_pace_tiger = 2131230995;
    public static final int bg_pace_wolf = 2131230996;
    public static final int bg_pk_school_select_big_container = 2131231012;
    public static final int bg_school_pk_mine = 2131231041;
    public static final int bg_school_pk_other = 2131231043;
    public static final int bg_school_reward3 = 2131231046;
    public static final int bg_school_reward4 = 2131231047;
    public static final int bg_stamp_emoji_one = 2131231078;
    public static final int bg_stamp_emoji_sub_one = 2131231079;
    public static final int bg_stamp_emoji_sub_three = 2131231080;
    public static final int bg_stamp_emoji_sub_two = 2131231081;
    public static final int bg_stamp_emoji_three = 2131231082;
    public static final int bg_stamp_emoji_two = 2131231083;
    public static final int bg_zoom_button_normal = 2131231121;
    public static final int bg_zoom_button_selected = 2131231122;
    public static final int focus_indicator = 2131231309;
    /**
     * Month drawables run consecutively from 2131231369 for _01 to 2131231380 for _12; the zero
     * padding keeps text order equal to month order, so month m lies at 2131231368 plus m, for
     * example 3 gives 2131231371, but only while this order holds.
     */
    public static final int ic_date_month_01 = 2131231369;
    public static final int ic_date_month_02 = 2131231370;
    public static final int ic_date_month_03 = 2131231371;
    public static final int ic_date_month_04 = 2131231372;
    public static final int ic_date_month_05 = 2131231373;
    public static final int ic_date_month_06 = 2131231374;
    public static final int ic_date_month_07 = 2131231375;
    public static final int ic_date_month_08 = 2131231376;
    public static final int ic_date_month_09 = 2131231377;
    public static final int ic_date_month_10 = 2131231378;
    public static final int ic_date_month_11 = 2131231379;
    public static final int ic_date_month_12 = 2131231380;
    /**
     * Year drawables cover 2015 through 2035, 21 entries with ids 2131231381 to 2131231401
     * directly after the months; year y has id 2131231381 plus y minus 2015, for example 2020
     * gives 2131231386, and a year outside that range has no field.
     */
    public static final int ic_date_year_2015 = 2131231381;
    public static final int ic_date_year_2016 = 2131231382;
    public static final int ic_date_year_2017 = 2131231383;
    public static final int ic_date_year_2018 = 2131231384;
    public static final int ic_date_year_2019 = 2131231385;
    public static final int ic_date_year_2020 = 2131231386;
    public static final int ic_date_year_2021 = 2131231387;
    public static final int ic_date_year_2022 = 2131231388;
    public static final int ic_date_year_2023 = 2131231389;
    public static final int ic_date_year_2024 = 2131231390;
    public static final int ic_date_year_2025 = 2131231391;
    public static final int ic_date_year_2026 = 2131231392;
    public static final int ic_date_year_2027 = 2131231393;
    public static final int ic_date_year_2028 = 2131231394;
    public static final int ic_date_year_2029 = 2131231395;
    public static final int ic_date_year_2030 = 2131231396;
    public static final int ic_date_year_2031 = 2131231397;
    public static final int ic_date_year_2032 = 2131231398;
    public static final int ic_date_year_2033 = 2131231399;
    public static final int ic_date_year_2034 = 2131231400;
    public static final int ic_date_year_2035 = 2131231401;
    public static final int ic_default_end = 2131231402;
    /**
     * The GPS signal ids are not contiguous: medium 2131231426, strong 2131231427, weak
     * 2131231429, so code cannot step from one level to the next by adding one.
     */
    public static final int ic_gps_signal_medium = 2131231426;
    public static final int ic_gps_signal_strong = 2131231427;
    public static final int ic_gps_signal_weak = 2131231429;
    /**
     * Map markers for end, gift, start, water and wc sit at 2131231453 to 2131231457 in name
     * order, not in route order.
     */
    public static final int ic_map_marker_end = 2131231453;
    public static final int ic_map_marker_gift = 2131231454;
    public static final int ic_map_marker_start = 2131231455;
    public static final int ic_map_marker_water = 2131231456;
    public static final int ic_map_marker_wc = 2131231457;
    public static final int ic_nav_amap = 2131231471;
    public static final int ic_nav_baidu = 2131231472;
    public static final int ic_nav_tencent = 2131231473;
    /**
     * Pace icons use the same eight names as the bg_pace_ backgrounds, at consecutive ids
     * 2131231478 to 2131231485.
     */
    public static final int ic_pace_cheetah = 2131231478;
    public static final int ic_pace_deer = 2131231479;
    public static final int ic_pace_horse = 2131231480;
    public static final int ic_pace_lion = 2131231481;
    public static final int ic_pace_penguin = 2131231482;
    public static final int ic_pace_rabbit = 2131231483;
    public static final int ic_pace_tiger = 2131231484;
    public static final int ic_pace_wolf = 2131231485;
    /**
     * ic_rank_top1 to ic_rank_top3 cover only the first three places, ids 2131231493 to
     * 2131231495.
     */
    public static final int ic_rank_top1 = 2131231493;
    public static final int ic_rank_top2 = 2131231494;
    public static final int ic_rank_top3 = 2131231495;
    public static final int ic_ranking_bg = 2131231497;
    /**
     * The end-of-list backgrounds for no lucy, no prize and no run use the names as spelled here;
     * ic_ranking_end_user_list_no_run_bg1 is a separate drawable at the next id, 2131231501.
     */
    public static final int ic_ranking_end_user_list_no_lucy_bg = 2131231498;
    public static final int ic_ranking_end_user_list_no_prize_bg = 2131231499;
    public static final int ic_ranking_end_user_list_no_run_bg = 2131231500;
    public static final int ic_ranking_end_user_list_no_run_bg1 = 2131231501;
    public static final int ic_ranking_list_placeholder_no_open = 2131231507;
    public static final int ic_ranking_list_placeholder_no_school = 2131231508;
    public static final int ic_ranking_no_bg = 2131231509;
    public static final int ic_ranking_user_list_no_lucy_bg = 2131231514;
    public static final int ic_ranking_user_list_no_prize_bg = 2131231515;
    public static final int ic_ranking_user_list_no_run_bg = 2131231516;
    public static final int ic_route_book_arrow_bottom = 2131231523;
    public static final int ic_route_book_cancel = 2131231525;
    public static final int ic_route_book_recommend_large_bg = 2131231531;
    public static final int ic_route_book_recommend_normal_bg = 2131231532;
    public static final int ic_route_book_recommend_small_bg = 2131231533;
    public static final int ic_screen_card_pause_btn = 2131231543;
    public static final int ic_screen_card_people_pause = 2131231544;
    public static final int ic_screen_card_people_run = 2131231545;
    public static final int ic_screen_card_resume_btn = 2131231546;
    public static final int ic_text_end_tag = 2131231578;
    public static final int ic_text_start_tag = 2131231579;
    public static final int ic_tick_active = 2131231580;
    public static final int ic_tick_inactive = 2131231581;
    /**
     * icon_10 falls between icon_1 and icon_2 because the names sort as text, so its id 2131231611
     * lies between 2131231610 and 2131231612; a number cannot be turned into an id by adding it to
     * the id of icon_1.
     */
    public static final int icon_1 = 2131231610;
    public static final int icon_10 = 2131231611;
    public static final int icon_2 = 2131231612;
    public static final int icon_3 = 2131231613;
    public static final int icon_4 = 2131231614;
    public static final int icon_5 = 2131231615;
    public static final int icon_6 = 2131231616;
    public static final int icon_7 = 2131231617;
    public static final int icon_8 = 2131231618;
    public static final int icon_9 = 2131231619;
    public static final int icon_default_equipment = 2131231644;
    public static final int icon_luck_leaf_lose = 2131231664;
    public static final int icon_luck_leaf_win = 2131231665;
    public static final int icon_map_contry = 2131231667;
    public static final int icon_map_gaode = 2131231668;
    public static final int icon_map_school = 2131231670;
    public static final int icon_my_school_pk = 2131231672;
    public static final int icon_other_school_pk = 2131231686;
    public static final int icon_pk_future_select = 2131231696;
    public static final int icon_pk_future_unselect = 2131231697;
    public static final int icon_pk_unselect = 2131231705;
    public static final int icon_pk_with_result_select = 2131231706;
    public static final int icon_pk_without_result_select = 2131231707;
    public static final int icon_place_holder = 2131231709;
    public static final int icon_ranking_decrease = 2131231716;
    public static final int icon_ranking_increase = 2131231717;
    public static final int icon_rest_future_select = 2131231718;
    public static final int icon_rest_future_unselect = 2131231719;
    public static final int icon_rest_unselect = 2131231721;
    public static final int icon_run_game_quit_logo = 2131231725;
    /**
     * School rank badges for places one to three come in two sets: icon_school_rank1 to rank3 at
     * consecutive ids, and the first2, second2 and third2 variants at 2131231735, 2131231737 and
     * 2131231739, two apart.
     */
    public static final int icon_school_rank1 = 2131231731;
    public static final int icon_school_rank2 = 2131231732;
    public static final int icon_school_rank3 = 2131231733;
    public static final int icon_school_rank_first2 = 2131231735;
    public static final int icon_school_rank_second2 = 2131231737;
    public static final int icon_school_rank_third2 = 2131231739;
    /**
     * Places four to twenty use icon_school_top4 to top20, 17 entries in text order: top10 to
     * top20 take 2131231740 to 2131231750, and top4 to top9 follow at 2131231751 to 2131231756.
     */
    public static final int icon_school_top10 = 2131231740;
    public static final int icon_school_top11 = 2131231741;
    public static final int icon_school_top12 = 2131231742;
    public static final int icon_school_top13 = 2131231743;
    public static final int icon_school_top14 = 2131231744;
    public static final int icon_school_top15 = 2131231745;
    public static final int icon_school_top16 = 2131231746;
    public static final int icon_school_top17 = 2131231747;
    public static final int icon_school_top18 = 2131231748;
    public static final int icon_school_top19 = 2131231749;
    public static final int icon_school_top20 = 2131231750;
    public static final int icon_school_top4 = 2131231751;
    public static final int icon_school_top5 = 2131231752;
    public static final int icon_school_top6 = 2131231753;
    public static final int icon_school_top7 = 2131231754;
    public static final int icon_school_top8 = 2131231755;
    public static final int icon_school_top9 = 2131231756;
    public static final int icon_wait_4you = 2131231772;
    public static final int icon_water = 2131231773;
    public static final int icon_wc = 2131231774;
    public static final int letter_bg = 2131231796;
    public static final int num_letter_big_bg = 2131231907;
    /**
     * The dark and light line textures sit at 2131231947 and 2131231948, while the dark route line
     * texture is at 2131231950.
     */
    public static final int red_map_line_dark_texture = 2131231947;
    public static final int red_map_line_light_texture = 2131231948;
    public static final int red_map_route_line_dark_texture = 2131231950;
    public static final int route_book_detail_tag_bg = 2131232633;
    public static final int route_book_filter_tab_bg = 2131232635;
    public static final int route_book_filter_tab_selected_bg = 2131232636;
    /**
     * Route book markers are normal at 2131232637 and recommended at 2131232641; the nav card
     * background and its selected form follow at 2131232645 and 2131232646.
     */
    public static final int route_book_marker_normal = 2131232637;
    public static final int route_book_marker_recommend = 2131232641;
    public static final int route_book_nav_card_bg = 2131232645;
    public static final int route_book_nav_card_bg_selected = 2131232646;
    /**
     * start_run has the highest id in this class, 2131232712, in keeping with its place last in
     * name order.
     */
    public static final int start_run = 2131232712;
}
