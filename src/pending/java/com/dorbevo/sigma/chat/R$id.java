/*
 * Int handles for view ids, the keys that findViewById and similar Android lookups use to find a
 * view inside an inflated layout. Each constant is a static final int set from a literal, so it is
 * a constant expression that code using it embeds directly and may use as a switch case label.
 * Values rise strictly in the order the names appear, which is alphabetical, so no two constants
 * here share a value and none falls inside the color, font, layout or raw ranges in the other
 * classes.
 */
package com.dorbevo.sigma.chat;

/**
 * When several views in one tree carry the same id, a lookup returns just one of them, so code
 * that needs a particular view must search from a parent close enough to contain only that one.
 */
public final class R$id {
    /**
     * act_img holds the lowest value in the class, 2131361940, and wave_layout at 2131364481 the
     * highest; every other id lies between them in name order.
     */
    public static final int act_img = 2131361940;
    public static final int background_view = 2131362022;
    public static final int blur_background = 2131362049;
    /**
     * The body_* ids come in a run of consecutive values, 2131362050 to 2131362054, and match the
     * header_* group below role for role: a first column or cell, the other cells, a row container
     * and scroll views.
     */
    public static final int body_first_column = 2131362050;
    public static final int body_horizontal_scroll_view = 2131362051;
    public static final int body_other_cells = 2131362052;
    public static final int body_row_container = 2131362053;
    public static final int body_scroll_view = 2131362054;
    public static final int bottom_content_area = 2131362068;
    public static final int btn_bind_note = 2131362087;
    public static final int btn_check = 2131362090;
    public static final int btn_start_plan = 2131362110;
    public static final int card_container = 2131362134;
    public static final int caret = 2131362138;
    public static final int chat_history = 2131362161;
    public static final int chat_input_view = 2131362162;
    public static final int chat_list = 2131362163;
    public static final int chat_top_layout = 2131362165;
    public static final int close_btn = 2131362209;
    public static final int color_tag = 2131362213;
    public static final int common_state_view = 2131362217;
    public static final int container = 2131362227;
    public static final int content_area = 2131362236;
    public static final int current_text = 2131362254;
    public static final int detail = 2131362291;
    public static final int detail_container = 2131362292;
    public static final int detail_icon = 2131362293;
    public static final int dim_background = 2131362378;
    public static final int dot_lottie_face = 2131362395;
    public static final int empty_content = 2131362433;
    public static final int empty_rive_view = 2131362435;
    /**
     * empty_sug_1 to empty_sug_3 hold consecutive values 2131362436 to 2131362438, but reaching
     * one by adding an offset to another would tie code to those exact numbers, which shift
     * whenever this class is regenerated, so refer to each by name.
     */
    public static final int empty_sug_1 = 2131362436;
    public static final int empty_sug_2 = 2131362437;
    public static final int empty_sug_3 = 2131362438;
    public static final int empty_title = 2131362440;
    public static final int end_barrier = 2131362447;
    public static final int et_input_content = 2131362465;
    public static final int five_area_view = 2131362513;
    public static final int foreground_view = 2131362573;
    public static final int fragment_container = 2131362581;
    public static final int generate_by_ai_tips = 2131362593;
    public static final int group_refer = 2131362612;
    public static final int growth_km_footer_icon = 2131362616;
    public static final int growth_km_footer_text = 2131362617;
    public static final int guideline_horizontal_30 = 2131362627;
    public static final int header_divider = 2131362638;
    /**
     * header_first_cell, header_other_cells, header_row_container and header_scroll_view run
     * 2131362639 to 2131362642, right after header_divider at 2131362638.
     */
    public static final int header_first_cell = 2131362639;
    public static final int header_other_cells = 2131362640;
    public static final int header_row_container = 2131362641;
    public static final int header_scroll_view = 2131362642;
    public static final int icon_list_container = 2131362683;
    public static final int icon_word_explain = 2131362684;
    public static final int input_content = 2131362710;
    public static final int input_divider = 2131362711;
    public static final int input_keyboard_layout = 2131362712;
    public static final int input_shadow = 2131362713;
    public static final int iv_close = 2131362817;
    public static final int iv_close_refer = 2131362818;
    public static final int iv_face = 2131362833;
    public static final int iv_input_switcher = 2131362843;
    public static final int iv_report_avatar = 2131362879;
    public static final int iv_send_btn = 2131362899;
    public static final int iv_to_bottom = 2131362928;
    public static final int iv_voice_cancel_icon = 2131362933;
    public static final int line_divider = 2131362983;
    public static final int loading_view = 2131363081;
    public static final int mid_autumn_avatar_container = 2131363236;
    public static final int multi_card_border = 2131363280;
    public static final int multi_card_description = 2131363281;
    public static final int multi_card_icon = 2131363282;
    /**
     * The four multi_card_status_* ids (arrow, completed, pending, selected) mirror the four
     * single_card_status_* ids further down, so code that switches status views for one card kind
     * uses the same four roles for the other.
     */
    public static final int multi_card_status_arrow = 2131363284;
    public static final int multi_card_status_completed = 2131363285;
    public static final int multi_card_status_pending = 2131363286;
    public static final int multi_card_status_selected = 2131363287;
    public static final int multi_card_title = 2131363288;
    public static final int next_text = 2131363311;
    public static final int note_detail = 2131363325;
    public static final int note_divider = 2131363326;
    public static final int note_image = 2131363327;
    public static final int note_tag = 2131363328;
    public static final int note_title = 2131363329;
    public static final int percent = 2131363375;
    public static final int popup_menu_area = 2131363510;
    public static final int preview_text = 2131363519;
    public static final int progress_layout = 2131363528;
    public static final int refer_dot = 2131363558;
    public static final int refer_text = 2131363559;
    public static final int retry_btn = 2131363566;
    public static final int retry_layout = 2131363567;
    public static final int rich_content_block = 2131363575;
    public static final int score_icon_container = 2131363781;
    public static final int score_text = 2131363782;
    public static final int selection_layout = 2131363837;
    /**
     * dot_lottie_face (2131362395) and shared_dot_lottie_face (2131363865) are distinct ids, so a
     * view given one is not found by a lookup with the other.
     */
    public static final int shared_dot_lottie_face = 2131363865;
    public static final int single_card_bg = 2131363875;
    public static final int single_card_border = 2131363876;
    public static final int single_card_icon = 2131363877;
    /**
     * Stats come in three triples, for km, sessions and weeks, each a base id plus _unit and
     * _value ids with consecutive values; for km these are 2131363879, 2131363880 and 2131363881,
     * and single_card_stats_row at 2131363888 follows the weeks triple.
     */
    public static final int single_card_stat_km = 2131363879;
    public static final int single_card_stat_km_unit = 2131363880;
    public static final int single_card_stat_km_value = 2131363881;
    public static final int single_card_stat_sessions = 2131363882;
    public static final int single_card_stat_sessions_unit = 2131363883;
    public static final int single_card_stat_sessions_value = 2131363884;
    public static final int single_card_stat_weeks = 2131363885;
    public static final int single_card_stat_weeks_unit = 2131363886;
    public static final int single_card_stat_weeks_value = 2131363887;
    public static final int single_card_stats_row = 2131363888;
    public static final int single_card_status_arrow = 2131363889;
    public static final int single_card_status_completed = 2131363890;
    public static final int single_card_status_pending = 2131363891;
    public static final int single_card_status_selected = 2131363892;
    public static final int single_card_title = 2131363893;
    public static final int smart_refresh_layout = 2131363904;
    public static final int status = 2131363977;
    public static final int sub_top_barrier = 2131363984;
    public static final int subtitle = 2131363988;
    public static final int sug_list = 2131363989;
    public static final int sug_title = 2131363991;
    /**
     * The summary_* ids form one unbroken run of fifteen values, from 2131363997 for
     * summary_delta_arrow to 2131364011 for summary_wrapper.
     */
    public static final int summary_delta_arrow = 2131363997;
    public static final int summary_delta_row = 2131363998;
    public static final int summary_delta_value = 2131363999;
    public static final int summary_divider = 2131364000;
    public static final int summary_left_accent = 2131364001;
    public static final int summary_note_image = 2131364002;
    public static final int summary_note_row = 2131364003;
    public static final int summary_note_stats = 2131364004;
    public static final int summary_note_title = 2131364005;
    public static final int summary_phase_icon_container = 2131364006;
    public static final int summary_score_area = 2131364007;
    public static final int summary_score_text = 2131364008;
    public static final int summary_subtitle = 2131364009;
    public static final int summary_title = 2131364010;
    public static final int summary_wrapper = 2131364011;
    public static final int table_container = 2131364031;
    public static final int tag_dsl_component_state = 2131364036;
    public static final int tag_dsl_instance = 2131364037;
    /**
     * Short names such as status, text, title and value are ordinary ids; the same int applies
     * wherever a layout gives a view that id, so a lookup scoped too widely may return a view from
     * another layout that shares it.
     */
    public static final int text = 2131364054;
    public static final int title = 2131364081;
    public static final int title_pic_view = 2131364085;
    public static final int title_text_view = 2131364087;
    public static final int top_bar_layout = 2131364096;
    public static final int top_blank_area = 2131364097;
    public static final int top_fade_mask = 2131364099;
    public static final int top_guide_line = 2131364100;
    public static final int training_plan_strip = 2131364110;
    public static final int tv_chat_voice_input = 2131364152;
    public static final int tv_content = 2131364159;
    public static final int tv_markdown = 2131364235;
    public static final int tv_report_subtitle = 2131364294;
    public static final int tv_report_tag = 2131364295;
    public static final int tv_report_title = 2131364296;
    public static final int tv_timestamp = 2131364358;
    public static final int tv_title = 2131364368;
    public static final int tv_voice_input_tips = 2131364392;
    public static final int v_report_divider = 2131364427;
    public static final int value = 2131364430;
    public static final int voice_input_view = 2131364479;
    public static final int voice_wave_view = 2131364480;
    public static final int wave_layout = 2131364481;
}
