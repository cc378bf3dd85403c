/*
 * Maps identifier names to fixed int values, in the form Android uses for view ids, so code can
 * name an id instead of writing its number. The class holds only constants: every member is a
 * public static final int set from a hex literal, and there are no methods, no mutable state and
 * no call order to respect. Every value starts with 0x7f0a and differs only in its low 16 bits.
 * The listing runs in strictly ascending value order, and the names sort by character code in that
 * same order, so each new line carries a larger number than the one above it.
 */
package com.dorbevo.sigma.run;

/**
 * Each field is a constant variable: static, final, of primitive type and set from a literal. Java
 * therefore copies the value into every class that reads it at compile time, so a caller compiled
 * against an earlier number keeps that number until it is recompiled as well. The same rule lets
 * these names serve as case labels in a switch. A switch over several of them compiles only while
 * their values stay distinct, which holds for every pair in this listing.
 */
public final class R$id {
    /**
     * 0x7f0a00af is 0x7f0a0000 plus 0x00af, which is 2131361792 plus 175, or 2131361967 in
     * decimal. That is the smallest value here, and every later constant is larger. In Android's
     * resource id layout the top byte, 0x7f, marks the app's own package and the next byte, 0x0a,
     * the resource type. So only the last four hex digits tell these entries apart.
     */
    public static final int address_prize_size_list = 0x7f0a00af;
    public static final int app_bar_layout = 0x7f0a00c9;
    public static final int avatar_image = 0x7f0a00df;
    public static final int barrier_content_bottom = 0x7f0a00ee;
    /**
     * The four bg_circle_ names sort as left, left_school_victor, right, right_school_victor,
     * because a name that is a prefix of another sorts before it and 'l' (0x6c) sorts before 'r'
     * (0x72). Their values follow that order exactly: 0xf7, 0xf8, 0xf9 and 0xfa, four consecutive
     * low halves.
     */
    public static final int bg_circle_left_school = 0x7f0a00f7;
    public static final int bg_circle_left_school_victor = 0x7f0a00f8;
    public static final int bg_circle_right_school = 0x7f0a00f9;
    public static final int bg_circle_right_school_victor = 0x7f0a00fa;
    public static final int bottom_controls = 0x7f0a0115;
    /**
     * btnConfirm sorts before every btn_ name because the order is by character code, and 'C'
     * (0x43) is lower than '_' (0x5f). Capital letters therefore come before underscores, so the
     * camel-case names here take 0x11f through 0x124 before btn_back takes 0x126. btnConfirm and
     * btn_confirm (0x12d) are separate constants with separate values, because Java names are
     * case-sensitive.
     */
    public static final int btnConfirm = 0x7f0a011f;
    public static final int btnContinueRun = 0x7f0a0120;
    public static final int btnRow1 = 0x7f0a0122;
    public static final int btnRow2 = 0x7f0a0123;
    public static final int btnSettle = 0x7f0a0124;
    public static final int btn_back = 0x7f0a0126;
    public static final int btn_cancel = 0x7f0a0129;
    public static final int btn_close = 0x7f0a012b;
    public static final int btn_collapse = 0x7f0a012c;
    /**
     * btn_confirm is 0x7f0a012d, fourteen above btnConfirm at 0x7f0a011f. Code that means one and
     * writes the other still compiles but gets a different number, so check the exact spelling
     * when editing either one.
     */
    public static final int btn_confirm = 0x7f0a012d;
    public static final int btn_create_bot = 0x7f0a0130;
    public static final int btn_delete = 0x7f0a0131;
    public static final int btn_get_voice = 0x7f0a0133;
    public static final int btn_interrupt_bot = 0x7f0a0134;
    public static final int btn_invite_schoolmates = 0x7f0a0135;
    public static final int btn_join_school = 0x7f0a0136;
    public static final int btn_location = 0x7f0a0137;
    public static final int btn_open_camera = 0x7f0a0139;
    public static final int btn_recover_medal = 0x7f0a013a;
    public static final int btn_replace = 0x7f0a013b;
    public static final int btn_retake = 0x7f0a013c;
    public static final int btn_save = 0x7f0a013d;
    /**
     * btn_start_record (0x13f) comes before btn_stop_play (0x140) because "sta" sorts before
     * "sto", 'a' being lower than 'o'. Within the stop pair, "play" sorts before "record". The
     * three values are consecutive, and they follow the name order.
     */
    public static final int btn_start_record = 0x7f0a013f;
    public static final int btn_stop_play = 0x7f0a0140;
    public static final int btn_stop_record = 0x7f0a0141;
    public static final int btn_text_chat = 0x7f0a0142;
    public static final int btn_tts_test = 0x7f0a0143;
    public static final int bubble_container = 0x7f0a0145;
    public static final int camera_preview_container = 0x7f0a014a;
    public static final int camera_shutter_button = 0x7f0a014b;
    public static final int card_metronome = 0x7f0a0157;
    public static final int card_speaker = 0x7f0a0158;
    public static final int card_voice = 0x7f0a0159;
    public static final int cb_box_right = 0x7f0a015e;
    public static final int check_female_gentle = 0x7f0a0176;
    public static final int check_male_calm = 0x7f0a0177;
    public static final int circleTextView = 0x7f0a017d;
    public static final int cityNameTextView = 0x7f0a0180;
    public static final int cl = 0x7f0a0182;
    /**
     * The cl_ names sort by the text after the prefix: average_speed, calories_cost, delete,
     * first_pic and so on. Their values climb in that order from 0x185 to 0x19b. A shorter name
     * such as the one just above always precedes any longer name that begins with it.
     */
    public static final int cl_average_speed = 0x7f0a0185;
    public static final int cl_calories_cost = 0x7f0a0188;
    public static final int cl_delete = 0x7f0a018a;
    public static final int cl_first_pic = 0x7f0a018b;
    public static final int cl_keyboard_tool = 0x7f0a018e;
    public static final int cl_left_school = 0x7f0a018f;
    public static final int cl_memory_stamp_card = 0x7f0a0191;
    public static final int cl_menu = 0x7f0a0192;
    public static final int cl_pk_center = 0x7f0a0194;
    public static final int cl_pk_container = 0x7f0a0195;
    public static final int cl_right_school = 0x7f0a0196;
    public static final int cl_shoes_card = 0x7f0a0198;
    public static final int cl_stats_card = 0x7f0a0199;
    public static final int cl_tool_bar = 0x7f0a019b;
    public static final int cons_me_container = 0x7f0a01af;
    public static final int cons_number_container = 0x7f0a01b0;
    public static final int container = 0x7f0a01b3;
    public static final int container_bubble = 0x7f0a01b4;
    public static final int container_out_card = 0x7f0a01b5;
    public static final int content_container = 0x7f0a01bd;
    public static final int cv_input_card = 0x7f0a01dc;
    public static final int cv_lottie_container = 0x7f0a01dd;
    public static final int cv_shoe_image = 0x7f0a01de;
    /**
     * Every dialog_rank_end_ name falls in one run with no other name between, from 0x1fa to
     * 0x20a. That is 0x20a minus 0x1fa, or 16, plus one: 17 consecutive values. Inside the run,
     * school_rank_desc_tv, school_rank_iv and school_rank_tv sort by 'd', 'i' and 't'.
     */
    public static final int dialog_rank_end_close_iv = 0x7f0a01fa;
    public static final int dialog_rank_end_nsv = 0x7f0a01fb;
    public static final int dialog_rank_end_rv = 0x7f0a01fc;
    public static final int dialog_rank_end_school_avatar_iv = 0x7f0a01fd;
    public static final int dialog_rank_end_school_name_tv = 0x7f0a01fe;
    public static final int dialog_rank_end_school_rank_desc_tv = 0x7f0a01ff;
    public static final int dialog_rank_end_school_rank_iv = 0x7f0a0200;
    public static final int dialog_rank_end_school_rank_tv = 0x7f0a0201;
    public static final int dialog_rank_end_tip_iv = 0x7f0a0202;
    public static final int dialog_rank_end_title_bg_iv = 0x7f0a0203;
    public static final int dialog_rank_end_top3_bg_iv = 0x7f0a0204;
    /**
     * total_num_desc_tx (0x205) comes before total_num_ll (0x206) because 'd' is lower than 'l'.
     * The _ll, _tv and _unit_tv names follow at 0x206, 0x207 and 0x208, since 'l' < 't' and "tv"
     * is a prefix of nothing after it here while "unit" begins with 'u'.
     */
    public static final int dialog_rank_end_total_num_desc_tx = 0x7f0a0205;
    public static final int dialog_rank_end_total_num_ll = 0x7f0a0206;
    public static final int dialog_rank_end_total_num_tv = 0x7f0a0207;
    public static final int dialog_rank_end_total_num_unit_tv = 0x7f0a0208;
    public static final int dialog_rank_end_user_num_desc_tx = 0x7f0a0209;
    public static final int dialog_rank_end_user_num_tv = 0x7f0a020a;
    /**
     * The dialog_user_ranking_ names come after dialog_rank_end_ because, at the first character
     * where they differ, 'u' (0x75) is higher than 'r' (0x72). Their values run without a break
     * from 0x20b to 0x216, which is twelve names. The _list_ names come before the _total_ names,
     * since 'l' is lower than 't'.
     */
    public static final int dialog_user_ranking_list_close_iv = 0x7f0a020b;
    public static final int dialog_user_ranking_list_date_desc_tv = 0x7f0a020c;
    public static final int dialog_user_ranking_list_nsv = 0x7f0a020d;
    public static final int dialog_user_ranking_list_prize_count_ll = 0x7f0a020e;
    public static final int dialog_user_ranking_list_prize_count_tv = 0x7f0a020f;
    public static final int dialog_user_ranking_list_rv = 0x7f0a0210;
    public static final int dialog_user_ranking_list_school_avatar_iv = 0x7f0a0211;
    public static final int dialog_user_ranking_list_school_name_tv = 0x7f0a0212;
    public static final int dialog_user_ranking_list_tip_iv = 0x7f0a0213;
    public static final int dialog_user_ranking_total_num_ll = 0x7f0a0214;
    public static final int dialog_user_ranking_total_num_tv = 0x7f0a0215;
    public static final int dialog_user_ranking_total_num_unit_tv = 0x7f0a0216;
    /**
     * The diary_marker names sort first by the marker digit and then by the suffix, so marker1
     * entries precede marker2 entries and so on, up to marker8. Their values rise with that order
     * from 0x217 to 0x249. Digits sort by character, not by number: '0' (0x30) is lower than '_'
     * (0x5f), so the name order follows the character codes.
     */
    public static final int diary_marker1_avatar = 0x7f0a0217;
    public static final int diary_marker1_date = 0x7f0a0219;
    public static final int diary_marker1_layout = 0x7f0a021a;
    public static final int diary_marker1_location = 0x7f0a021b;
    public static final int diary_marker1_title = 0x7f0a021c;
    public static final int diary_marker2_avatar = 0x7f0a021d;
    public static final int diary_marker2_date = 0x7f0a021f;
    public static final int diary_marker2_layout = 0x7f0a0220;
    public static final int diary_marker2_title = 0x7f0a0221;
    public static final int diary_marker3_date = 0x7f0a0223;
    public static final int diary_marker3_layout = 0x7f0a0224;
    public static final int diary_marker3_location = 0x7f0a0225;
    public static final int diary_marker3_photo = 0x7f0a0226;
    public static final int diary_marker3_title = 0x7f0a0228;
    public static final int diary_marker4_date = 0x7f0a022a;
    public static final int diary_marker4_layout = 0x7f0a022b;
    public static final int diary_marker4_location = 0x7f0a022c;
    public static final int diary_marker4_title = 0x7f0a022d;
    /**
     * diary_marker4_value (0x22e) sorts before diary_marker4_value_top_desc (0x22f) because the
     * shorter name is a prefix of the longer one. The same rule places marker5_value_tag at 0x236
     * ahead of marker5_value_tag1 at 0x237.
     */
    public static final int diary_marker4_value = 0x7f0a022e;
    public static final int diary_marker4_value_top_desc = 0x7f0a022f;
    public static final int diary_marker5_layout = 0x7f0a0232;
    public static final int diary_marker5_location = 0x7f0a0233;
    public static final int diary_marker5_title = 0x7f0a0234;
    public static final int diary_marker5_value = 0x7f0a0235;
    public static final int diary_marker5_value_tag = 0x7f0a0236;
    public static final int diary_marker5_value_tag1 = 0x7f0a0237;
    public static final int diary_marker6_avatar = 0x7f0a0238;
    public static final int diary_marker6_layout = 0x7f0a023a;
    public static final int diary_marker6_location = 0x7f0a023b;
    public static final int diary_marker6_title = 0x7f0a023c;
    public static final int diary_marker7_date = 0x7f0a023e;
    public static final int diary_marker7_layout = 0x7f0a023f;
    public static final int diary_marker7_location = 0x7f0a0240;
    public static final int diary_marker7_title = 0x7f0a0241;
    public static final int diary_marker7_value = 0x7f0a0242;
    public static final int diary_marker7_value_bottom_desc = 0x7f0a0243;
    public static final int diary_marker8_date = 0x7f0a0245;
    public static final int diary_marker8_layout = 0x7f0a0246;
    public static final int diary_marker8_location = 0x7f0a0247;
    public static final int diary_marker8_title = 0x7f0a0248;
    public static final int diary_marker8_value = 0x7f0a0249;
    public static final int dot_end = 0x7f0a025a;
    public static final int dot_start = 0x7f0a025c;
    /**
     * The four edt_address_ names take consecutive values 0x274 to 0x277 in the order count, name,
     * phone, tip. edt_desc and edt_note_content continue the run at 0x278 and 0x279, since
     * "address" < "desc" < "note".
     */
    public static final int edt_address_count = 0x7f0a0274;
    public static final int edt_address_name = 0x7f0a0275;
    public static final int edt_address_phone = 0x7f0a0276;
    public static final int edt_address_tip = 0x7f0a0277;
    public static final int edt_desc = 0x7f0a0278;
    public static final int edt_note_content = 0x7f0a0279;
    public static final int edt_real_address = 0x7f0a027b;
    public static final int edt_school_name = 0x7f0a027c;
    public static final int emil_to_read_btn = 0x7f0a0280;
    public static final int et_applicable_scene = 0x7f0a029e;
    public static final int et_brand = 0x7f0a029f;
    public static final int et_init_km = 0x7f0a02a0;
    public static final int et_retire_km = 0x7f0a02a5;
    public static final int et_shoe_title = 0x7f0a02a6;
    public static final int etv_main_mood = 0x7f0a02a7;
    public static final int etv_sub_mood_child = 0x7f0a02a8;
    public static final int fcv_diary_timeline = 0x7f0a02b3;
    /**
     * The filter_ names form a nine-value run with no break, 0x2bd through 0x2c5. All six
     * filter_dialog_ names come first, because "dialog" sorts before "option" ('d' < 'o').
     */
    public static final int filter_dialog_bottom_bar = 0x7f0a02bd;
    public static final int filter_dialog_close = 0x7f0a02be;
    public static final int filter_dialog_confirm = 0x7f0a02bf;
    public static final int filter_dialog_list = 0x7f0a02c0;
    public static final int filter_dialog_reset = 0x7f0a02c1;
    public static final int filter_dialog_title = 0x7f0a02c2;
    public static final int filter_option_check = 0x7f0a02c3;
    public static final int filter_option_divider = 0x7f0a02c4;
    public static final int filter_option_label = 0x7f0a02c5;
    public static final int fl_buttons = 0x7f0a02d4;
    public static final int fl_container = 0x7f0a02d5;
    public static final int fl_direct_start = 0x7f0a02d6;
    public static final int fl_emoji_click_area = 0x7f0a02d7;
    public static final int fl_ghost_map_container = 0x7f0a02d8;
    public static final int fl_image_container = 0x7f0a02da;
    public static final int fl_join_school = 0x7f0a02db;
    public static final int fl_main_emoji_bg = 0x7f0a02dd;
    public static final int fl_map_container = 0x7f0a02de;
    public static final int fl_material_select_container = 0x7f0a02df;
    public static final int fl_nav_bar = 0x7f0a02e1;
    public static final int fl_notification_action = 0x7f0a02e3;
    public static final int fl_photo_container = 0x7f0a02e6;
    public static final int fl_preview_container = 0x7f0a02e8;
    public static final int fl_ring_container = 0x7f0a02e9;
    public static final int fl_save_area = 0x7f0a02ea;
    public static final int fl_school_mine_pk_info = 0x7f0a02ec;
    public static final int fl_school_other_pk_info = 0x7f0a02ed;
    public static final int fl_start = 0x7f0a02ee;
    public static final int fl_sub_emoji_bg = 0x7f0a02ef;
    public static final int fl_switch = 0x7f0a02f0;
    public static final int fl_top_bar = 0x7f0a02f2;
    /**
     * gpsStatusView (0x329) sorts before gradient_bottom (0x32a) because, at the second character,
     * 'p' (0x70) is lower than 'r' (0x72). The capital S later in the name does not affect the
     * comparison, since the order is already settled by then.
     */
    public static final int gpsStatusView = 0x7f0a0329;
    public static final int gradient_bottom = 0x7f0a032a;
    public static final int gradient_top = 0x7f0a032b;
    /**
     * grayCircleBorder (0x32f) comes after gradient_top (0x32b) because "grad" and "gray" first
     * differ at the fourth character, and 'd' (0x64) is lower than 'y' (0x79).
     */
    public static final int grayCircleBorder = 0x7f0a032f;
    public static final int guide_frame = 0x7f0a033a;
    public static final int guide_line_left = 0x7f0a033b;
    public static final int guide_line_pk = 0x7f0a033c;
    public static final int guide_line_right = 0x7f0a033d;
    public static final int guideline_35 = 0x7f0a0340;
    public static final int guideline_h_center = 0x7f0a0342;
    public static final int guideline_top_16 = 0x7f0a0347;
    public static final int handle = 0x7f0a034b;
    public static final int home_ghost_map_view = 0x7f0a0363;
    /**
     * horizontalGuideline (0x366) precedes horizontal_divider (0x367) because they first differ
     * right after "horizontal", and 'G' (0x47) is lower than '_' (0x5f). The same rule applies
     * wherever a camel-case name and an underscore name share a stem.
     */
    public static final int horizontalGuideline = 0x7f0a0366;
    public static final int horizontal_divider = 0x7f0a0367;
    public static final int ic_running_operation = 0x7f0a0378;
    public static final int im_mine_school_logo = 0x7f0a0381;
    public static final int im_other_school_logo = 0x7f0a0382;
    public static final int include_map_vender = 0x7f0a038b;
    public static final int info_overlay = 0x7f0a0392;
    public static final int instrument_container = 0x7f0a039b;
    /**
     * The nine item_calendar_ names hold consecutive values 0x3ac to 0x3b4. Within them, day_
     * names precede luck_num_ names ('d' < 'l'), and normal precedes select ('n' < 's').
     */
    public static final int item_calendar_day_date_tv = 0x7f0a03ac;
    public static final int item_calendar_day_normal_fl = 0x7f0a03ad;
    public static final int item_calendar_day_normal_iv = 0x7f0a03ae;
    public static final int item_calendar_day_select_arrow_iv = 0x7f0a03af;
    public static final int item_calendar_day_select_fl = 0x7f0a03b0;
    public static final int item_calendar_day_select_iv = 0x7f0a03b1;
    public static final int item_calendar_day_week_tv = 0x7f0a03b2;
    public static final int item_calendar_luck_num_normal_tv = 0x7f0a03b3;
    public static final int item_calendar_luck_num_select_tv = 0x7f0a03b4;
    /**
     * The item_diary_city_ names take ten consecutive values, 0x3bc to 0x3c5. The time_ entries
     * sort as iv, layout, month_iv, new_anim_view, year_iv, by their first letters 'i', 'l', 'm',
     * 'n' and 'y'.
     */
    public static final int item_diary_city_desc_tv = 0x7f0a03bc;
    public static final int item_diary_city_distance_tv = 0x7f0a03bd;
    public static final int item_diary_city_flag_iv = 0x7f0a03be;
    public static final int item_diary_city_name_tv = 0x7f0a03bf;
    public static final int item_diary_city_num_tv = 0x7f0a03c0;
    public static final int item_diary_city_time_iv = 0x7f0a03c1;
    public static final int item_diary_city_time_layout = 0x7f0a03c2;
    public static final int item_diary_city_time_month_iv = 0x7f0a03c3;
    public static final int item_diary_city_time_new_anim_view = 0x7f0a03c4;
    public static final int item_diary_city_time_year_iv = 0x7f0a03c5;
    /**
     * From item_prize_desc_tv through item_run_volume_user_desc_tv the values run without a break
     * from 0x3ca to 0x3e2. That is 0x3e2 minus 0x3ca, or 24, plus one: 25 names. The prize names
     * come before the ranking names, and those before the run_volume names, following 'p' < 'r'
     * and "rank" < "run".
     */
    public static final int item_prize_desc_tv = 0x7f0a03ca;
    public static final int item_prize_icon_iv = 0x7f0a03cb;
    public static final int item_prize_size_value = 0x7f0a03cc;
    public static final int item_ranking_header_left_iv = 0x7f0a03cd;
    public static final int item_ranking_header_right_iv = 0x7f0a03ce;
    public static final int item_ranking_header_tip_tv = 0x7f0a03cf;
    public static final int item_ranking_header_total_num_tv = 0x7f0a03d0;
    public static final int item_ranking_header_total_num_unit_tv = 0x7f0a03d1;
    public static final int item_ranking_people_lucky_num_tv = 0x7f0a03d2;
    public static final int item_ranking_school_ll = 0x7f0a03d3;
    public static final int item_ranking_school_lucky_num_tv = 0x7f0a03d4;
    public static final int item_ranking_total_ll = 0x7f0a03d5;
    public static final int item_run_volume_anim_ll = 0x7f0a03d6;
    public static final int item_run_volume_anim_next_ll = 0x7f0a03d7;
    public static final int item_run_volume_anim_next_user_avatar_iv = 0x7f0a03d8;
    public static final int item_run_volume_anim_next_user_desc_tv = 0x7f0a03d9;
    public static final int item_run_volume_anim_user_avatar_iv = 0x7f0a03da;
    public static final int item_run_volume_anim_user_desc_tv = 0x7f0a03db;
    public static final int item_run_volume_base_line_tv = 0x7f0a03dc;
    public static final int item_run_volume_num_tip_tv = 0x7f0a03dd;
    public static final int item_run_volume_num_tv = 0x7f0a03de;
    public static final int item_run_volume_num_win_user_tv = 0x7f0a03df;
    public static final int item_run_volume_school_avatar_iv = 0x7f0a03e0;
    public static final int item_run_volume_school_name_tv = 0x7f0a03e1;
    public static final int item_run_volume_user_desc_tv = 0x7f0a03e2;
    public static final int item_user_avatar_iv = 0x7f0a03e4;
    public static final int item_user_mine_tv = 0x7f0a03e5;
    public static final int item_user_name_tv = 0x7f0a03e6;
    public static final int item_user_time_tv = 0x7f0a03e7;
    /**
     * ivEye (0x3eb) sorts ahead of every iv_ name for the same reason as btnConfirm: 'E' (0x45) is
     * below '_' (0x5f). iv_app_launch_manage therefore starts the underscore group at 0x3f0.
     */
    public static final int ivEye = 0x7f0a03eb;
    public static final int iv_app_launch_manage = 0x7f0a03f0;
    public static final int iv_app_logo = 0x7f0a03f1;
    public static final int iv_back = 0x7f0a03f8;
    public static final int iv_background_decoration = 0x7f0a03f9;
    public static final int iv_camera = 0x7f0a03fc;
    public static final int iv_change_mode = 0x7f0a03fe;
    public static final int iv_close = 0x7f0a0401;
    public static final int iv_complete_game_line = 0x7f0a0403;
    public static final int iv_complete_game_line_guide = 0x7f0a0404;
    public static final int iv_cover_fg = 0x7f0a0405;
    public static final int iv_crown = 0x7f0a0406;
    public static final int iv_cutout_photo = 0x7f0a040a;
    public static final int iv_delete = 0x7f0a040b;
    public static final int iv_edit_title = 0x7f0a0410;
    public static final int iv_first = 0x7f0a0412;
    public static final int iv_gps_signal = 0x7f0a0414;
    public static final int iv_icon = 0x7f0a0416;
    public static final int iv_icon_back_left = 0x7f0a0417;
    public static final int iv_icon_rank_down = 0x7f0a0418;
    public static final int iv_icon_rank_up = 0x7f0a0419;
    public static final int iv_left_school_logo = 0x7f0a041e;
    public static final int iv_location = 0x7f0a0420;
    public static final int iv_map_vender_top = 0x7f0a0424;
    public static final int iv_marathon_medal = 0x7f0a0425;
    public static final int iv_memory_stamp_arrow = 0x7f0a0426;
    public static final int iv_more = 0x7f0a0427;
    public static final int iv_note = 0x7f0a0428;
    public static final int iv_notification_action = 0x7f0a0429;
    public static final int iv_original_photo = 0x7f0a042a;
    public static final int iv_pace_animal = 0x7f0a042b;
    public static final int iv_pause = 0x7f0a042c;
    public static final int iv_pk_back = 0x7f0a042e;
    public static final int iv_pk_back_left = 0x7f0a042f;
    public static final int iv_pk_icon = 0x7f0a0430;
    public static final int iv_placeholder = 0x7f0a0431;
    public static final int iv_popover_arrow = 0x7f0a0432;
    public static final int iv_power = 0x7f0a0433;
    public static final int iv_preview_image = 0x7f0a0434;
    public static final int iv_qr_code = 0x7f0a0435;
    /**
     * The iv_rank_number names sort as number, number_one, number_three, number_two, with values
     * 0x438 to 0x43b. The order is alphabetical, not numeric: "one" < "three" < "two". So the
     * suffix word does not tell the value order, but the character order does.
     */
    public static final int iv_rank_icon = 0x7f0a0436;
    public static final int iv_rank_image = 0x7f0a0437;
    public static final int iv_rank_number = 0x7f0a0438;
    public static final int iv_rank_number_one = 0x7f0a0439;
    public static final int iv_rank_number_three = 0x7f0a043a;
    public static final int iv_rank_number_two = 0x7f0a043b;
    public static final int iv_real_address_clear = 0x7f0a043d;
    public static final int iv_receipt_edge = 0x7f0a043e;
    public static final int iv_right_school_logo = 0x7f0a0441;
    public static final int iv_route_map = 0x7f0a0443;
    public static final int iv_run = 0x7f0a0444;
    public static final int iv_school_address_name_clear = 0x7f0a0446;
    public static final int iv_school_address_phone_clear = 0x7f0a0447;
    public static final int iv_school_badge = 0x7f0a0449;
    public static final int iv_school_game_container = 0x7f0a044a;
    public static final int iv_school_game_container_child = 0x7f0a044b;
    public static final int iv_school_game_name = 0x7f0a044c;
    public static final int iv_school_logo = 0x7f0a044d;
    public static final int iv_school_logo_small = 0x7f0a044e;
    public static final int iv_school_select_back = 0x7f0a044f;
    public static final int iv_school_select_clear = 0x7f0a0450;
    public static final int iv_scroll_to_bottom = 0x7f0a0452;
    public static final int iv_settings = 0x7f0a0454;
    public static final int iv_shoe_cover = 0x7f0a045d;
    public static final int iv_shoe_outline = 0x7f0a045e;
    public static final int iv_shoes_arrow = 0x7f0a045f;
    public static final int iv_shoes_pic = 0x7f0a0460;
    public static final int iv_sig_avatar = 0x7f0a0462;
    public static final int iv_start = 0x7f0a0466;
    public static final int iv_status_icon = 0x7f0a0469;
    public static final int iv_switch_camera = 0x7f0a046b;
    public static final int iv_thumbnail_1 = 0x7f0a046c;
    public static final int iv_thumbnail_2 = 0x7f0a046d;
    public static final int iv_thumbnail_3 = 0x7f0a046e;
    public static final int iv_user_avatar = 0x7f0a0474;
    public static final int iv_voice_tooltip_arrow = 0x7f0a0476;
    /**
     * layoutDataSection (0x481) comes before all ll_ names because "la" sorts before "ll".
     * llDistanceRow1 and llDistanceRow2 (0x4af, 0x4b0) then come before ll_address_name (0x4b2),
     * because 'D' is lower than '_'.
     */
    public static final int layoutDataSection = 0x7f0a0481;
    public static final int llDistanceRow1 = 0x7f0a04af;
    public static final int llDistanceRow2 = 0x7f0a04b0;
    public static final int ll_address_name = 0x7f0a04b2;
    public static final int ll_address_phone = 0x7f0a04b3;
    public static final int ll_address_size = 0x7f0a04b4;
    public static final int ll_address_tip = 0x7f0a04b5;
    public static final int ll_all_user_rank = 0x7f0a04b6;
    public static final int ll_average_speed = 0x7f0a04b7;
    public static final int ll_avg_heart_rate = 0x7f0a04b8;
    public static final int ll_bottom_sheet = 0x7f0a04bb;
    public static final int ll_bottom_sheet_diary = 0x7f0a04bc;
    public static final int ll_bottomsheet_container = 0x7f0a04bd;
    public static final int ll_button_container = 0x7f0a04be;
    public static final int ll_buttons = 0x7f0a04bf;
    public static final int ll_cadence = 0x7f0a04c0;
    public static final int ll_calories = 0x7f0a04c1;
    public static final int ll_card = 0x7f0a04c2;
    public static final int ll_distance = 0x7f0a04c6;
    public static final int ll_duration = 0x7f0a04c8;
    public static final int ll_elevation = 0x7f0a04c9;
    public static final int ll_error_container = 0x7f0a04ca;
    public static final int ll_exercise_duration = 0x7f0a04cb;
    public static final int ll_expanded_content = 0x7f0a04cc;
    public static final int ll_fast_pace = 0x7f0a04cd;
    public static final int ll_input_address_name = 0x7f0a04cf;
    public static final int ll_input_address_phone = 0x7f0a04d0;
    public static final int ll_input_real_address = 0x7f0a04d1;
    public static final int ll_marathon_complete_data = 0x7f0a04d2;
    public static final int ll_mine_score_bg = 0x7f0a04d3;
    public static final int ll_other_score_bg = 0x7f0a04d6;
    public static final int ll_pace = 0x7f0a04d7;
    public static final int ll_permission = 0x7f0a04d8;
    public static final int ll_popover_container = 0x7f0a04dd;
    public static final int ll_rank_label = 0x7f0a04de;
    public static final int ll_rank_number = 0x7f0a04df;
    public static final int ll_real_address = 0x7f0a04e0;
    public static final int ll_retake = 0x7f0a04e1;
    public static final int ll_reverse = 0x7f0a04e2;
    public static final int ll_save_button = 0x7f0a04e4;
    public static final int ll_school_info = 0x7f0a04e5;
    public static final int ll_school_name_peek = 0x7f0a04e6;
    public static final int ll_school_pk_info = 0x7f0a04e7;
    public static final int ll_school_search = 0x7f0a04e8;
    public static final int ll_school_title = 0x7f0a04e9;
    public static final int ll_select_school_nodata = 0x7f0a04ea;
    public static final int ll_step_frequency = 0x7f0a04f3;
    public static final int ll_text_area = 0x7f0a04f5;
    public static final int ll_title_container = 0x7f0a04f8;
    public static final int ll_tv_pk_tip_content_pic = 0x7f0a04fa;
    public static final int ll_voice_tooltip = 0x7f0a04fe;
    public static final int ll_week_container = 0x7f0a04ff;
    /**
     * The four loading_route_card_view_ names end in the digits 0 to 3 and take consecutive values
     * 0x504 to 0x507. Here, with single digits, character order and numeric order give the same
     * sequence.
     */
    public static final int loading_route_card_view_0 = 0x7f0a0504;
    public static final int loading_route_card_view_1 = 0x7f0a0505;
    public static final int loading_route_card_view_2 = 0x7f0a0506;
    public static final int loading_route_card_view_3 = 0x7f0a0507;
    public static final int loading_view = 0x7f0a0509;
    public static final int location_button = 0x7f0a050a;
    public static final int lottieView = 0x7f0a050d;
    public static final int lottie_scan_animation = 0x7f0a050f;
    /**
     * The luckyKm names take 0x516 to 0x519 in the order Distance1, Distance2, Row1, Row2, because
     * 'D' (0x44) is lower than 'R' (0x52). They come after lottie_scan_animation (0x50f) since
     * "lu" sorts after "lo".
     */
    public static final int luckyKmDistance1 = 0x7f0a0516;
    public static final int luckyKmDistance2 = 0x7f0a0517;
    public static final int luckyKmRow1 = 0x7f0a0518;
    public static final int luckyKmRow2 = 0x7f0a0519;
    public static final int map_app_divider = 0x7f0a053d;
    public static final int map_app_icon = 0x7f0a053e;
    public static final int map_app_name = 0x7f0a053f;
    /**
     * The map_diary_ names form a single run with no break from 0x541 to 0x55c, which is 28
     * values. The three city_ entries come first and the 25 track_ entries follow, because 'c' is
     * lower than 't'.
     */
    public static final int map_diary_city_desc_tv = 0x7f0a0541;
    public static final int map_diary_city_tab_frame = 0x7f0a0542;
    public static final int map_diary_city_title_tv = 0x7f0a0543;
    public static final int map_diary_track_close_iv = 0x7f0a0544;
    public static final int map_diary_track_desc_tv = 0x7f0a0545;
    public static final int map_diary_track_distance_longest_tv = 0x7f0a0546;
    public static final int map_diary_track_distance_tag_tv = 0x7f0a0547;
    public static final int map_diary_track_distance_tv = 0x7f0a0548;
    public static final int map_diary_track_duration_tag_tv = 0x7f0a0549;
    public static final int map_diary_track_duration_tv = 0x7f0a054a;
    public static final int map_diary_track_heart_tag_tv = 0x7f0a054b;
    public static final int map_diary_track_heart_tv = 0x7f0a054c;
    public static final int map_diary_track_load_error_view = 0x7f0a054d;
    public static final int map_diary_track_loading_view = 0x7f0a054e;
    public static final int map_diary_track_record_date_tv = 0x7f0a054f;
    public static final int map_diary_track_record_detail_tv = 0x7f0a0550;
    public static final int map_diary_track_record_img = 0x7f0a0551;
    public static final int map_diary_track_record_layout = 0x7f0a0552;
    public static final int map_diary_track_record_title_tv = 0x7f0a0553;
    public static final int map_diary_track_speed_fastest_tv = 0x7f0a0554;
    public static final int map_diary_track_speed_tag_tv = 0x7f0a0555;
    public static final int map_diary_track_speed_tv = 0x7f0a0556;
    public static final int map_diary_track_tag_tv = 0x7f0a0557;
    public static final int map_diary_track_time_iv = 0x7f0a0558;
    public static final int map_diary_track_time_layout = 0x7f0a0559;
    public static final int map_diary_track_time_month_iv = 0x7f0a055a;
    public static final int map_diary_track_time_year_iv = 0x7f0a055b;
    public static final int map_diary_track_title_tv = 0x7f0a055c;
    public static final int map_loading_mask = 0x7f0a055d;
    public static final int map_school_fab_group = 0x7f0a055e;
    /**
     * The eight map_select_ names take 0x55f to 0x566 in a row. map_view (0x567) follows them
     * because "select" < "view".
     */
    public static final int map_select_close = 0x7f0a055f;
    public static final int map_select_distance_bar = 0x7f0a0560;
    public static final int map_select_end_card = 0x7f0a0561;
    public static final int map_select_end_distance = 0x7f0a0562;
    public static final int map_select_list = 0x7f0a0563;
    public static final int map_select_start_card = 0x7f0a0564;
    public static final int map_select_start_distance = 0x7f0a0565;
    public static final int map_select_title = 0x7f0a0566;
    public static final int map_view = 0x7f0a0567;
    public static final int marathon_complete = 0x7f0a0568;
    public static final int marathon_complete_name = 0x7f0a0569;
    public static final int marathon_tip_text = 0x7f0a056a;
    /**
     * The marker_route_ names sort by kind: city (0x56b to 0x56d), then normal (0x56e to 0x570),
     * then recommend (0x571 onward). recommend_badge precedes recommend_bg_ll because "ba" < "bg".
     * The recommend_withpic_ names follow all plain recommend_ names, because 'w' sorts after 'b',
     * 'd' and 'n'.
     */
    public static final int marker_route_city_bg_ll = 0x7f0a056b;
    public static final int marker_route_city_count = 0x7f0a056c;
    public static final int marker_route_city_name = 0x7f0a056d;
    public static final int marker_route_normal_bg_ll = 0x7f0a056e;
    public static final int marker_route_normal_distance = 0x7f0a056f;
    public static final int marker_route_normal_name = 0x7f0a0570;
    public static final int marker_route_recommend_badge = 0x7f0a0571;
    public static final int marker_route_recommend_bg_ll = 0x7f0a0573;
    public static final int marker_route_recommend_distance = 0x7f0a0574;
    public static final int marker_route_recommend_name = 0x7f0a0575;
    public static final int marker_route_recommend_withpic_badge = 0x7f0a0576;
    public static final int marker_route_recommend_withpic_bg_ll = 0x7f0a0578;
    public static final int marker_route_recommend_withpic_distance = 0x7f0a0579;
    public static final int marker_route_recommend_withpic_fl = 0x7f0a057a;
    public static final int marker_route_recommend_withpic_name = 0x7f0a057b;
    public static final int marker_route_recommend_withpic_photo = 0x7f0a057c;
    public static final int mask = 0x7f0a0581;
    public static final int middle_row_recycler = 0x7f0a05a8;
    public static final int nav_dialog_close = 0x7f0a05dc;
    public static final int nav_dialog_continue = 0x7f0a05dd;
    public static final int nav_dialog_desc = 0x7f0a05de;
    public static final int nav_dialog_navigate = 0x7f0a05df;
    public static final int nav_dialog_title = 0x7f0a05e0;
    public static final int nested_scroll_view = 0x7f0a05e9;
    public static final int nsv_note = 0x7f0a0609;
    public static final int pag_count_down = 0x7f0a061b;
    public static final int pag_view_top = 0x7f0a0620;
    public static final int pb_stop = 0x7f0a062d;
    public static final int photo_overlay = 0x7f0a063d;
    public static final int photo_view = 0x7f0a063e;
    public static final int pk_people_info_container = 0x7f0a0672;
    /**
     * All pk_rank_end_ names sort before all pk_ranking_ names because the two prefixes first
     * differ after "pk_rank", where '_' (0x5f) is lower than 'i' (0x69). So the pk_rank_end_
     * values end at 0x683 and the pk_ranking_ values start at 0x684.
     */
    public static final int pk_rank_end_anim_view = 0x7f0a0673;
    public static final int pk_rank_end_appbar = 0x7f0a0674;
    public static final int pk_rank_end_back_iv = 0x7f0a0675;
    public static final int pk_rank_end_calendar_vp = 0x7f0a0676;
    public static final int pk_rank_end_collapsing_toolbar = 0x7f0a0677;
    public static final int pk_rank_end_coordinator = 0x7f0a0678;
    public static final int pk_rank_end_header = 0x7f0a0679;
    public static final int pk_rank_end_list_container = 0x7f0a067a;
    public static final int pk_rank_end_list_content = 0x7f0a067b;
    public static final int pk_rank_end_list_progress = 0x7f0a067c;
    public static final int pk_rank_end_placeholder_short_iv = 0x7f0a067d;
    public static final int pk_rank_end_scroll_top_iv = 0x7f0a067f;
    public static final int pk_rank_end_title_click_view = 0x7f0a0680;
    public static final int pk_rank_end_title_iv = 0x7f0a0681;
    public static final int pk_rank_end_title_layout = 0x7f0a0682;
    public static final int pk_rank_end_title_tv = 0x7f0a0683;
    public static final int pk_ranking_anim_view = 0x7f0a0684;
    public static final int pk_ranking_anim_view2 = 0x7f0a0685;
    public static final int pk_ranking_appbar = 0x7f0a0686;
    public static final int pk_ranking_back_iv = 0x7f0a0687;
    public static final int pk_ranking_bg_iv = 0x7f0a0688;
    public static final int pk_ranking_calendar_vp = 0x7f0a0689;
    public static final int pk_ranking_collapsing_toolbar = 0x7f0a068a;
    public static final int pk_ranking_coordinator = 0x7f0a068b;
    public static final int pk_ranking_gift_iv = 0x7f0a068c;
    /**
     * Among the pk_ranking_ names, header (0x68d) precedes invite_ (0x68e) and join_ (0x692) by
     * 'h' < 'i' < 'j'. The top1, top2 and top3 groups then follow in digit order from 0x69f to
     * 0x6aa, before top_click_view at 0x6ab, because the digits sort below '_'.
     */
    public static final int pk_ranking_header = 0x7f0a068d;
    public static final int pk_ranking_invite_btn_tv = 0x7f0a068e;
    public static final int pk_ranking_invite_content_tv = 0x7f0a068f;
    public static final int pk_ranking_invite_img_iv = 0x7f0a0690;
    public static final int pk_ranking_invite_ll = 0x7f0a0691;
    public static final int pk_ranking_join_school_ll = 0x7f0a0692;
    public static final int pk_ranking_list_container = 0x7f0a0693;
    public static final int pk_ranking_list_content = 0x7f0a0694;
    public static final int pk_ranking_list_progress = 0x7f0a0695;
    public static final int pk_ranking_placeholder_long_ll = 0x7f0a0696;
    public static final int pk_ranking_placeholder_short_iv = 0x7f0a0697;
    public static final int pk_ranking_pull_refresh = 0x7f0a0698;
    public static final int pk_ranking_scroll_top_iv = 0x7f0a069a;
    public static final int pk_ranking_share_iv = 0x7f0a069b;
    public static final int pk_ranking_title_iv = 0x7f0a069c;
    public static final int pk_ranking_title_layout = 0x7f0a069d;
    public static final int pk_ranking_title_tv = 0x7f0a069e;
    public static final int pk_ranking_top1_broder_iv = 0x7f0a069f;
    public static final int pk_ranking_top1_iv = 0x7f0a06a0;
    public static final int pk_ranking_top1_state_iv = 0x7f0a06a1;
    public static final int pk_ranking_top1_text_iv = 0x7f0a06a2;
    public static final int pk_ranking_top2_broder_iv = 0x7f0a06a3;
    public static final int pk_ranking_top2_iv = 0x7f0a06a4;
    public static final int pk_ranking_top2_state_iv = 0x7f0a06a5;
    public static final int pk_ranking_top2_text_iv = 0x7f0a06a6;
    public static final int pk_ranking_top3_broder_iv = 0x7f0a06a7;
    public static final int pk_ranking_top3_iv = 0x7f0a06a8;
    public static final int pk_ranking_top3_state_iv = 0x7f0a06a9;
    public static final int pk_ranking_top3_text_iv = 0x7f0a06aa;
    public static final int pk_ranking_top_click_view = 0x7f0a06ab;
    public static final int pk_ranking_total_img_iv = 0x7f0a06ac;
    public static final int pk_ranking_total_ll = 0x7f0a06ad;
    public static final int pk_ranking_total_num_tv = 0x7f0a06ae;
    public static final int pk_ranking_total_state_iv = 0x7f0a06af;
    public static final int preview_view = 0x7f0a06c0;
    public static final int progress_bar = 0x7f0a06c5;
    public static final int rcv_diary = 0x7f0a06cf;
    public static final int rcv_emoji = 0x7f0a06d0;
    public static final int rcv_equip = 0x7f0a06d1;
    public static final int rcv_note_media = 0x7f0a06d4;
    public static final int recy_rank = 0x7f0a06e1;
    public static final int ri_pk_top = 0x7f0a06f6;
    public static final int rl_app_launch_manage = 0x7f0a070b;
    public static final int rl_cancel = 0x7f0a070c;
    public static final int rl_confirm = 0x7f0a070d;
    public static final int rl_power = 0x7f0a0711;
    /**
     * The route_ names group as card, collection, detail, filter, list, main, recycler, sheet,
     * slider and status. Each group sorts by its first differing letter. The ten route_card_ names
     * take 0x735 to 0x73e without a break.
     */
    public static final int route_card_cover = 0x7f0a0735;
    public static final int route_card_distance_tag = 0x7f0a0736;
    public static final int route_card_distance_text = 0x7f0a0737;
    public static final int route_card_location_icon = 0x7f0a0738;
    public static final int route_card_location_text = 0x7f0a0739;
    public static final int route_card_recommend = 0x7f0a073a;
    public static final int route_card_recommend_bg_iv = 0x7f0a073b;
    public static final int route_card_recommend_layout = 0x7f0a073c;
    public static final int route_card_tags = 0x7f0a073d;
    public static final int route_card_title = 0x7f0a073e;
    public static final int route_collection_close = 0x7f0a073f;
    public static final int route_collection_detail_sheet_include = 0x7f0a0740;
    public static final int route_collection_loading_container = 0x7f0a0741;
    public static final int route_collection_recycler_view = 0x7f0a0742;
    public static final int route_collection_sheet_include = 0x7f0a0744;
    public static final int route_collection_slider_indicator = 0x7f0a0745;
    public static final int route_collection_status_btn = 0x7f0a0746;
    public static final int route_collection_status_container = 0x7f0a0747;
    public static final int route_collection_status_tip = 0x7f0a0748;
    public static final int route_collection_title = 0x7f0a0749;
    public static final int route_detail_base_info_container = 0x7f0a074a;
    public static final int route_detail_bottom_bar_include = 0x7f0a074c;
    public static final int route_detail_btn_nav = 0x7f0a074d;
    public static final int route_detail_btn_share = 0x7f0a074e;
    public static final int route_detail_btn_start = 0x7f0a074f;
    public static final int route_detail_close = 0x7f0a0750;
    public static final int route_detail_content = 0x7f0a0751;
    public static final int route_detail_data_container = 0x7f0a0752;
    public static final int route_detail_distance_from_you = 0x7f0a0753;
    public static final int route_detail_intro = 0x7f0a0754;
    public static final int route_detail_loading_container = 0x7f0a0755;
    public static final int route_detail_location = 0x7f0a0756;
    public static final int route_detail_photo_list = 0x7f0a0758;
    public static final int route_detail_photo_title = 0x7f0a0759;
    public static final int route_detail_scroll = 0x7f0a075a;
    public static final int route_detail_sheet_include = 0x7f0a075c;
    public static final int route_detail_slider = 0x7f0a075d;
    /**
     * route_detail_stat_1, _2 and _3 (0x75e to 0x760) come before route_detail_stats (0x761)
     * because, right after "stat", '_' (0x5f) is lower than 's' (0x73).
     */
    public static final int route_detail_stat_1 = 0x7f0a075e;
    public static final int route_detail_stat_2 = 0x7f0a075f;
    public static final int route_detail_stat_3 = 0x7f0a0760;
    public static final int route_detail_stats = 0x7f0a0761;
    public static final int route_detail_status_container = 0x7f0a0762;
    public static final int route_detail_status_retry_btn = 0x7f0a0763;
    public static final int route_detail_status_tip = 0x7f0a0764;
    public static final int route_detail_subtitle = 0x7f0a0765;
    public static final int route_detail_subtitle_bg_iv = 0x7f0a0766;
    public static final int route_detail_subtitle_layout = 0x7f0a0767;
    public static final int route_detail_tag_groups = 0x7f0a0768;
    public static final int route_detail_title = 0x7f0a0769;
    public static final int route_detail_type_tags = 0x7f0a076a;
    public static final int route_filter_bar = 0x7f0a076e;
    public static final int route_list_loading_container = 0x7f0a076f;
    public static final int route_main_collection_tx = 0x7f0a0770;
    public static final int route_recycler_view = 0x7f0a0771;
    public static final int route_sheet_title = 0x7f0a0772;
    public static final int route_slider_indicator = 0x7f0a0773;
    public static final int route_status_container = 0x7f0a0774;
    public static final int route_status_reset_btn = 0x7f0a0775;
    public static final int route_status_tip = 0x7f0a0776;
    /**
     * The row_ names take 0x778 to 0x783 in plain alphabetical order of the words after the
     * prefix, from countdown to state_awareness. female_gentle precedes male_calm here because 'f'
     * is lower than 'm'.
     */
    public static final int row_countdown = 0x7f0a0778;
    public static final int row_female_gentle = 0x7f0a0779;
    public static final int row_male_calm = 0x7f0a077b;
    public static final int row_metronome = 0x7f0a077c;
    public static final int row_mileage_broadcast = 0x7f0a077d;
    public static final int row_poi_info = 0x7f0a077e;
    public static final int row_running_knowledge = 0x7f0a0780;
    public static final int row_speaker = 0x7f0a0781;
    public static final int row_sport_broadcast = 0x7f0a0782;
    public static final int row_state_awareness = 0x7f0a0783;
    public static final int running_pag_view = 0x7f0a07a9;
    public static final int rv_list = 0x7f0a07ac;
    public static final int rv_marathon_game_award = 0x7f0a07ad;
    public static final int rv_marathon_game_close = 0x7f0a07ae;
    public static final int rv_pk_top_bg = 0x7f0a07af;
    public static final int rv_school_run_list = 0x7f0a07b0;
    public static final int rv_search_school = 0x7f0a07b1;
    public static final int rv_top_arrow = 0x7f0a07b2;
    public static final int scroll_content = 0x7f0a07cd;
    public static final int seekbar = 0x7f0a07ef;
    public static final int seekbar_metronome = 0x7f0a07f0;
    /**
     * The share_school_rank_ names fill 0x809 to 0x816 with no break: 0x816 minus 0x809 is 13, so
     * there are 14 values. Within them, distance_desc_tv precedes distance_tv ('d' < 't'), and
     * line_h_view precedes line_v_view.
     */
    public static final int share_school_rank_avatar_iv = 0x7f0a0809;
    public static final int share_school_rank_bg_iv = 0x7f0a080a;
    public static final int share_school_rank_cl = 0x7f0a080b;
    public static final int share_school_rank_desc_tv = 0x7f0a080c;
    public static final int share_school_rank_distance_desc_tv = 0x7f0a080d;
    public static final int share_school_rank_distance_tv = 0x7f0a080e;
    public static final int share_school_rank_line_h_view = 0x7f0a080f;
    public static final int share_school_rank_line_v_view = 0x7f0a0810;
    public static final int share_school_rank_logo_iv = 0x7f0a0811;
    public static final int share_school_rank_name_tv = 0x7f0a0812;
    public static final int share_school_rank_qrcode_iv = 0x7f0a0813;
    public static final int share_school_rank_title_iv = 0x7f0a0814;
    public static final int share_school_rank_user_desc_tv = 0x7f0a0815;
    public static final int share_school_rank_user_tv = 0x7f0a0816;
    public static final int shoe_fragment_container = 0x7f0a081c;
    /**
     * The three slider_ names take 0x83a to 0x83c, and sll_container follows at 0x83d, because
     * "sli" sorts before "sll" ('i' < 'l').
     */
    public static final int slider_beat_volume = 0x7f0a083a;
    public static final int slider_metronome_frequency = 0x7f0a083b;
    public static final int slider_voice_volume = 0x7f0a083c;
    public static final int sll_container = 0x7f0a083d;
    public static final int space_bottom = 0x7f0a0850;
    public static final int speech_bubble = 0x7f0a0855;
    /**
     * The ten sport_data_ names take consecutive values 0x863 to 0x86c. equal_consumption_
     * precedes last_line_, which precedes pace_analogy_ and then running_load_, following 'e' <
     * 'l' < 'p' < 'r'.
     */
    public static final int sport_data_equal_consumption_desc = 0x7f0a0863;
    public static final int sport_data_equal_consumption_icon = 0x7f0a0864;
    public static final int sport_data_equal_consumption_layout = 0x7f0a0865;
    public static final int sport_data_equal_consumption_text = 0x7f0a0866;
    public static final int sport_data_last_line_layout = 0x7f0a0867;
    public static final int sport_data_pace_analogy_icon = 0x7f0a0868;
    public static final int sport_data_pace_analogy_layout = 0x7f0a0869;
    public static final int sport_data_running_load_desc_icon = 0x7f0a086a;
    public static final int sport_data_running_load_icon = 0x7f0a086b;
    public static final int sport_data_running_load_layout = 0x7f0a086c;
    public static final int stat_label = 0x7f0a0884;
    public static final int stat_unit = 0x7f0a0885;
    public static final int stat_value = 0x7f0a0886;
    public static final int switch_toggle = 0x7f0a08b3;
    public static final int tab_layout = 0x7f0a08bd;
    public static final int tag_group_flow = 0x7f0a08c6;
    public static final int tag_group_title = 0x7f0a08c7;
    public static final int thumbnail_container = 0x7f0a08ed;
    public static final int time_wheel = 0x7f0a08ef;
    public static final int toolbar_layout = 0x7f0a08fc;
    public static final int top_bar = 0x7f0a08ff;
    public static final int top_row_recycler = 0x7f0a0906;
    public static final int top_shadow_mask = 0x7f0a0908;
    public static final int touch_close_layout = 0x7f0a090a;
    /**
     * The camel-case tv names, tvBadge through tvUnit2 (0x918 to 0x920), all sort before
     * tv_address (0x922), because capitals are below '_'. tvTitle (0x91e) and tv_title (0xa10),
     * and tvMessage (0x91c) and tv_message (0x98e), are distinct pairs with distinct values.
     */
    public static final int tvBadge = 0x7f0a0918;
    public static final int tvLabel1 = 0x7f0a0919;
    public static final int tvLabel2 = 0x7f0a091a;
    public static final int tvLocationName = 0x7f0a091b;
    public static final int tvMessage = 0x7f0a091c;
    public static final int tvTitle = 0x7f0a091e;
    public static final int tvUnit1 = 0x7f0a091f;
    public static final int tvUnit2 = 0x7f0a0920;
    public static final int tv_address = 0x7f0a0922;
    public static final int tv_address_name_count = 0x7f0a0923;
    public static final int tv_address_phone_count = 0x7f0a0924;
    public static final int tv_ai_generate = 0x7f0a0928;
    public static final int tv_alumni_label = 0x7f0a0929;
    public static final int tv_alumni_value = 0x7f0a092a;
    public static final int tv_app_launch_manage_desc = 0x7f0a092b;
    public static final int tv_app_launch_manage_setting = 0x7f0a092c;
    public static final int tv_app_launch_manage_title = 0x7f0a092d;
    public static final int tv_cadence_value = 0x7f0a0931;
    public static final int tv_calories = 0x7f0a0932;
    public static final int tv_calories_cost = 0x7f0a0933;
    public static final int tv_calories_value = 0x7f0a0934;
    public static final int tv_camera_hint = 0x7f0a0935;
    public static final int tv_cancel = 0x7f0a0936;
    public static final int tv_complete_game_award = 0x7f0a093a;
    public static final int tv_complete_marathon_game = 0x7f0a093b;
    public static final int tv_complete_marathon_time_tip = 0x7f0a093c;
    public static final int tv_complete_marathon_total_time = 0x7f0a093d;
    public static final int tv_confirm = 0x7f0a093e;
    public static final int tv_counter = 0x7f0a0943;
    public static final int tv_day = 0x7f0a0948;
    public static final int tv_debug_zoomlevel = 0x7f0a094a;
    public static final int tv_delete = 0x7f0a094b;
    public static final int tv_description = 0x7f0a094d;
    public static final int tv_direct_start = 0x7f0a094e;
    public static final int tv_distance = 0x7f0a0950;
    public static final int tv_distance_label = 0x7f0a0951;
    public static final int tv_distance_unit = 0x7f0a0952;
    /**
     * tv_distance_unit (0x952) precedes tv_distance_unit_wan (0x953) because it is a prefix of the
     * longer name. tv_distance_value at 0x954 follows both, since 'v' sorts after 'u'.
     */
    public static final int tv_distance_unit_wan = 0x7f0a0953;
    public static final int tv_distance_value = 0x7f0a0954;
    public static final int tv_duration = 0x7f0a095a;
    public static final int tv_duration_label = 0x7f0a095b;
    public static final int tv_duration_value = 0x7f0a095c;
    public static final int tv_elevation = 0x7f0a095d;
    public static final int tv_elevation_label = 0x7f0a095e;
    public static final int tv_elevation_value = 0x7f0a095f;
    public static final int tv_emoji = 0x7f0a0960;
    public static final int tv_emoji_section_name = 0x7f0a0961;
    public static final int tv_exercise_duration = 0x7f0a0964;
    public static final int tv_exit_school = 0x7f0a0965;
    public static final int tv_fast_pace = 0x7f0a0967;
    public static final int tv_first_pic = 0x7f0a0969;
    public static final int tv_float_publish_note = 0x7f0a096a;
    public static final int tv_group_name = 0x7f0a096c;
    public static final int tv_heart_rate = 0x7f0a096f;
    public static final int tv_indicator = 0x7f0a0974;
    public static final int tv_label = 0x7f0a0977;
    public static final int tv_label_current = 0x7f0a0978;
    public static final int tv_label_max = 0x7f0a0979;
    public static final int tv_label_min = 0x7f0a097a;
    public static final int tv_left_school_data = 0x7f0a097c;
    public static final int tv_left_school_name = 0x7f0a097d;
    public static final int tv_left_school_unit = 0x7f0a097e;
    public static final int tv_location = 0x7f0a0981;
    public static final int tv_marathon_edit_time_cancel = 0x7f0a0987;
    public static final int tv_marathon_edit_time_confirm = 0x7f0a0988;
    public static final int tv_marathon_total_distance = 0x7f0a0989;
    public static final int tv_marathon_total_distance_tip = 0x7f0a098a;
    public static final int tv_memory_stamp_label = 0x7f0a098d;
    public static final int tv_message = 0x7f0a098e;
    public static final int tv_metronome_section_title = 0x7f0a098f;
    public static final int tv_metronome_tip = 0x7f0a0990;
    public static final int tv_metronome_title = 0x7f0a0991;
    public static final int tv_mine_pk_score_unit = 0x7f0a0992;
    public static final int tv_mine_rank_tip = 0x7f0a0993;
    public static final int tv_motion_state = 0x7f0a0994;
    public static final int tv_multiline = 0x7f0a0995;
    public static final int tv_name = 0x7f0a0996;
    public static final int tv_nav_title = 0x7f0a0997;
    public static final int tv_negative = 0x7f0a0998;
    public static final int tv_option_desc = 0x7f0a099f;
    public static final int tv_other_pk_score_unit = 0x7f0a09a1;
    public static final int tv_pace = 0x7f0a09a3;
    public static final int tv_pace_comparison = 0x7f0a09a4;
    public static final int tv_pace_label = 0x7f0a09a5;
    public static final int tv_pace_value = 0x7f0a09a6;
    public static final int tv_pk_date = 0x7f0a09b5;
    public static final int tv_pk_tip_content = 0x7f0a09b6;
    public static final int tv_pk_top_tip = 0x7f0a09b7;
    public static final int tv_popover_text = 0x7f0a09b9;
    public static final int tv_positive = 0x7f0a09ba;
    public static final int tv_power_desc = 0x7f0a09bb;
    public static final int tv_power_setting = 0x7f0a09bc;
    public static final int tv_power_title = 0x7f0a09bd;
    public static final int tv_publish_note = 0x7f0a09c1;
    public static final int tv_rank_number = 0x7f0a09c3;
    public static final int tv_realtime_speed = 0x7f0a09c5;
    public static final int tv_right_school_data = 0x7f0a09cb;
    public static final int tv_right_school_name = 0x7f0a09cc;
    public static final int tv_right_school_unit = 0x7f0a09cd;
    public static final int tv_run_device_type = 0x7f0a09ce;
    public static final int tv_rungame_score_tip = 0x7f0a09cf;
    public static final int tv_save_addressinfo = 0x7f0a09d0;
    public static final int tv_school_game_desc = 0x7f0a09d2;
    public static final int tv_school_joinuser = 0x7f0a09d3;
    public static final int tv_school_mine_name = 0x7f0a09d4;
    public static final int tv_school_mine_score = 0x7f0a09d5;
    public static final int tv_school_name = 0x7f0a09d6;
    public static final int tv_school_name_peek = 0x7f0a09d7;
    public static final int tv_school_near = 0x7f0a09d8;
    public static final int tv_school_other_name = 0x7f0a09d9;
    public static final int tv_school_other_score = 0x7f0a09da;
    public static final int tv_school_pk_date = 0x7f0a09db;
    public static final int tv_second = 0x7f0a09dd;
    public static final int tv_shoes = 0x7f0a09e1;
    public static final int tv_shoes_label = 0x7f0a09e2;
    public static final int tv_sig_push_text = 0x7f0a09e4;
    public static final int tv_slider_end_label = 0x7f0a09e7;
    public static final int tv_slider_start_label = 0x7f0a09e8;
    public static final int tv_slider_title = 0x7f0a09e9;
    public static final int tv_speaker_value = 0x7f0a09eb;
    public static final int tv_sports_data = 0x7f0a09ec;
    public static final int tv_stamp_day = 0x7f0a09ed;
    public static final int tv_stamp_month = 0x7f0a09ee;
    public static final int tv_stamp_mood = 0x7f0a09ef;
    public static final int tv_stamp_year = 0x7f0a09f0;
    public static final int tv_start_run_tip = 0x7f0a09f2;
    public static final int tv_status = 0x7f0a09fc;
    public static final int tv_step_freq = 0x7f0a09fe;
    public static final int tv_subtitle = 0x7f0a0a01;
    public static final int tv_switch_desc = 0x7f0a0a02;
    public static final int tv_switch_title = 0x7f0a0a03;
    public static final int tv_time = 0x7f0a0a05;
    public static final int tv_title = 0x7f0a0a10;
    public static final int tv_top_hint = 0x7f0a0a13;
    public static final int tv_total_cities = 0x7f0a0a14;
    public static final int tv_total_distance = 0x7f0a0a15;
    public static final int tv_total_distance_desc = 0x7f0a0a16;
    public static final int tv_total_routes = 0x7f0a0a1b;
    public static final int tv_user_nickname = 0x7f0a0a24;
    public static final int tv_validity = 0x7f0a0a25;
    public static final int tv_view_total_rank = 0x7f0a0a27;
    public static final int tv_voice_tooltip_text = 0x7f0a0a29;
    public static final int tv_week_rank = 0x7f0a0a2e;
    public static final int tv_week_rank_unit = 0x7f0a0a2f;
    public static final int tv_which_week_show = 0x7f0a0a31;
    public static final int tv_year_month = 0x7f0a0a32;
    /**
     * tv_zoom_05 (0xa33) precedes tv_zoom_1x (0xa34) because '0' (0x30) is lower than '1' (0x31).
     * tv_zoom_level (0xa35) comes last because '1' is lower than 'l' (0x6c).
     */
    public static final int tv_zoom_05 = 0x7f0a0a33;
    public static final int tv_zoom_1x = 0x7f0a0a34;
    public static final int tv_zoom_level = 0x7f0a0a35;
    public static final int v_bg = 0x7f0a0a45;
    public static final int v_gradient_bg = 0x7f0a0a47;
    public static final int v_memory_stamp_divider = 0x7f0a0a48;
    public static final int v_note_content_click_area = 0x7f0a0a49;
    public static final int v_progress_bg = 0x7f0a0a4a;
    public static final int v_top_gradient = 0x7f0a0a4c;
    public static final int vertical_divider = 0x7f0a0a53;
    public static final int view_divider = 0x7f0a0a63;
    public static final int view_line = 0x7f0a0a66;
    public static final int view_line_bottom = 0x7f0a0a67;
    public static final int view_line_top = 0x7f0a0a68;
    public static final int view_pager = 0x7f0a0a6b;
    public static final int view_qrcode_bg = 0x7f0a0a6c;
    public static final int view_status_bar = 0x7f0a0a71;
    public static final int view_time_line_node = 0x7f0a0a74;
    /**
     * xy_image_school is 0x7f0a0add, and the two zoom_ names after it are the highest values in
     * the listing.
     */
    public static final int xy_image_school = 0x7f0a0add;
    public static final int zoom_controls = 0x7f0a0af4;
    /**
     * 0x7f0a0af5 is 2131361792 plus 0xaf5 (2805), which is 2131364597, the largest value here.
     * Every constant therefore lies between 2131361967 and 2131364597, well below
     * Integer.MAX_VALUE (2147483647). Because the top bit of 0x7f is clear, each literal is a
     * positive int, and comparing or sorting these ids as signed ints gives the same order as the
     * listing.
     */
    public static final int zoom_level_tx = 0x7f0a0af5;
}
