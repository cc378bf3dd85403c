/*
 * Int handles for layout resources, each passed to inflation calls such as LayoutInflater.inflate
 * or setContentView to build a view tree. Values rise with the alphabetical order of names and are
 * distinct, so any of them can serve as a switch case label.
 */
package com.dorbevo.sigma.chat;

public final class R$layout {
    /**
     * Being static final ints with literal initializers, these are copied into code that reads
     * them, so a changed value here reaches callers only once they are rebuilt against it.
     */
    public static final int activity_training_plan_overview = 2131558454;
    public static final int chat_empty_view = 2131558485;
    public static final int chat_full_screen_dialog_layout = 2131558486;
    public static final int chat_input_view_layout = 2131558487;
    public static final int chat_main_bubble_menu_item = 2131558488;
    public static final int chat_voice_recording_view_layout = 2131558489;
    public static final int dialog_blur_info = 2131558517;
    public static final int fragment_chat_layout = 2131558552;
    public static final int item_multi_plan_card = 2131558619;
    public static final int item_recommend_suggestion = 2131558625;
    public static final int item_shimmer_card = 2131558636;
    public static final int item_single_plan_card = 2131558637;
    public static final int item_table_cell = 2131558640;
    public static final int layout_chat_loading = 2131558642;
    public static final int layout_custom_table = 2131558652;
    public static final int markdown_adapter_default_entry = 2131558685;
    public static final int message_ai_layout = 2131558700;
    public static final int message_refer_preview_dialog = 2131558701;
    public static final int message_report_layout = 2131558702;
    public static final int message_sug_view_layout = 2131558703;
    public static final int message_user_layout = 2131558704;
    public static final int sport_progress_view = 2131558808;
    public static final int view_growth_km_footer = 2131558821;
    public static final int view_thinking_status = 2131558846;
    public static final int view_training_day_normal_card = 2131558850;
    public static final int view_training_day_rest_card = 2131558851;
    public static final int view_training_summary_card = 2131558852;
    public static final int view_vertical_rolling_text = 2131558855;
}
