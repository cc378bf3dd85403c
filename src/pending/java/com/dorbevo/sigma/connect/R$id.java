/*
 * Maps view names to int ids that code passes to lookups such as findViewById. Every field is a
 * static final int constant, so the Java compiler copies its value into each class that reads it.
 * A value changed here reaches those classes only when they are compiled again. Values rise
 * strictly down the list and none repeats, so no two names share an id.
 */
package com.dorbevo.sigma.connect;

public final class R$id {
  public static final int btn = 2131362077;

  /**
   * A name that is a prefix of another sorts first, so btn gets a lower value than
   * btn_bottom_action.
   */
  public static final int btn_bottom_action = 2131362088;

  public static final int btn_confirm = 2131362093;

  public static final int btn_confirm_container = 2131362094;

  public static final int capsule_unsynced_reason = 2131362131;

  public static final int cl_bottom_action = 2131362182;

  public static final int cl_guide = 2131362188;

  public static final int cl_guide_text = 2131362189;

  public static final int cl_tool_bar = 2131362203;

  public static final int closeImage = 2131362208;

  public static final int fl_message = 2131362528;

  public static final int horizontal_divider = 2131362663;

  /**
   * Names mix camelCase and underscores and are ordered by character code, so capital letters sort
   * before the underscore. ivAppIcon, ivArrow, ivLine and ivRefreshIcon (2131362797) therefore all
   * come before iv_3d (2131362798).
   */
  public static final int ivAppIcon = 2131362792;

  public static final int ivArrow = 2131362793;

  public static final int ivLine = 2131362796;

  public static final int ivRefreshIcon = 2131362797;

  public static final int iv_3d = 2131362798;

  /**
   * iv_app_icon and ivAppIcon are separate ids that differ only in spelling style. A lookup with
   * one never returns the view tagged with the other.
   */
  public static final int iv_app_icon = 2131362799;

  public static final int iv_arrow_right = 2131362803;

  public static final int iv_back = 2131362808;

  public static final int iv_check = 2131362815;

  /**
   * closeImage and iv_close are likewise two separate ids with different values.
   */
  public static final int iv_close = 2131362817;

  public static final int iv_dropdown_arrow = 2131362830;

  public static final int iv_dup_route_map = 2131362831;

  public static final int iv_garmin_icon = 2131362835;

  public static final int iv_image = 2131362842;

  public static final int iv_loading = 2131362847;

  public static final int iv_locked = 2131362849;

  public static final int iv_logo = 2131362850;

  public static final int iv_right_arrow = 2131362880;

  public static final int iv_route_map = 2131362883;

  public static final int iv_unsynced_capsule_arrow = 2131362931;

  public static final int ll_dropdown = 2131363015;

  public static final int ll_handler = 2131363022;

  public static final int ll_notice = 2131363028;

  public static final int ll_unsynced_item_paragraphs = 2131363067;

  public static final int ll_unsynced_sheet_items = 2131363069;

  public static final int loading_view = 2131363081;

  public static final int lottie_view = 2131363090;

  public static final int pag_view_loading = 2131363358;

  public static final int rcv_diary = 2131363535;

  public static final int rcv_equip = 2131363537;

  public static final int rcv_import = 2131363539;

  public static final int rcv_options = 2131363541;

  public static final int rcv_view = 2131363543;

  public static final int rl_cancel = 2131363596;

  /**
   * rl_cancel and tv_cancel, like rl_confirm and tv_confirm, are different ids. A lookup must use
   * the one given to the intended view.
   */
  public static final int rl_confirm = 2131363597;

  public static final int rll_duplicate_group = 2131363604;

  public static final int rv_dropdown_items = 2131363755;

  public static final int rv_marathon_game_award = 2131363757;

  /**
   * The s_nt_ series sorts as text, so s_nt_10 sits between s_nt_1 and s_nt_2 and takes the next
   * value. s_nt_2 is 2131363765, not s_nt_1 plus one, so code that loops over these ids cannot
   * derive one from the numeric suffix of another.
   */
  public static final int s_nt_1 = 2131363763;

  public static final int s_nt_10 = 2131363764;

  public static final int s_nt_2 = 2131363765;

  public static final int s_nt_3 = 2131363766;

  public static final int s_nt_4 = 2131363767;

  public static final int s_nt_5 = 2131363768;

  public static final int s_nt_6 = 2131363769;

  public static final int s_nt_7 = 2131363770;

  public static final int s_nt_8 = 2131363771;

  public static final int s_nt_9 = 2131363772;

  public static final int scroll_container = 2131363788;

  public static final int space = 2131363917;

  public static final int srl_diary_in_connect = 2131363962;

  public static final int titleLayout = 2131364083;

  public static final int titleText = 2131364084;

  /**
   * tvAppName and tv_app_name are two distinct ids, 2131364119 and 2131364142.
   */
  public static final int tvAppName = 2131364119;

  public static final int tv_action = 2131364129;

  public static final int tv_address = 2131364130;

  public static final int tv_app_name = 2131364142;

  public static final int tv_bottom_disconnect = 2131364144;

  public static final int tv_cancel = 2131364150;

  public static final int tv_confirm = 2131364158;

  public static final int tv_day = 2131364168;

  public static final int tv_distance = 2131364176;

  public static final int tv_distance_label = 2131364177;

  public static final int tv_dropdown_text = 2131364182;

  public static final int tv_dup_address = 2131364183;

  public static final int tv_dup_sports_data = 2131364184;

  public static final int tv_duplicate_count = 2131364185;

  public static final int tv_duration = 2131364186;

  public static final int tv_duration_label = 2131364187;

  public static final int tv_empty_data = 2131364194;

  public static final int tv_expand_button = 2131364198;

  public static final int tv_feedback = 2131364200;

  public static final int tv_grant_text = 2131364203;

  public static final int tv_handle_text = 2131364205;

  public static final int tv_has_connected = 2131364206;

  public static final int tv_help = 2131364208;

  public static final int tv_import_file = 2131364210;

  public static final int tv_import_title = 2131364211;

  public static final int tv_item_text = 2131364213;

  public static final int tv_main_title = 2131364230;

  public static final int tv_message = 2131364238;

  public static final int tv_name = 2131364246;

  public static final int tv_notice = 2131364250;

  public static final int tv_pace = 2131364259;

  public static final int tv_pace_label = 2131364261;

  public static final int tv_second = 2131364317;

  public static final int tv_source = 2131364330;

  public static final int tv_sports_data = 2131364332;

  public static final int tv_sub_title = 2131364352;

  public static final int tv_sync_count = 2131364356;

  public static final int tv_time = 2131364357;

  public static final int tv_tips = 2131364365;

  public static final int tv_tips_num = 2131364366;

  /**
   * tv_title, tv_title_main and tv_title_second are three separate ids with consecutive values.
   * None is derived from another.
   */
  public static final int tv_title = 2131364368;

  public static final int tv_title_main = 2131364369;

  public static final int tv_title_second = 2131364370;

  public static final int tv_unsynced_capsule_text = 2131364382;

  public static final int tv_unsynced_item_index = 2131364383;

  public static final int tv_unsynced_item_title = 2131364384;

  public static final int tv_unsynced_sheet_confirm = 2131364385;

  public static final int tv_unsynced_sheet_title = 2131364386;

  public static final int tv_warn_msg = 2131364394;

  public static final int tv_warn_text = 2131364395;

  public static final int tv_year_month = 2131364402;

  public static final int view_bottom_line = 2131364447;

  public static final int view_divider = 2131364451;

  /**
   * view_line_bottom is listed before view_line_top and has the lower value, because 'b' sorts
   * before 't'.
   */
  public static final int view_line_bottom = 2131364455;

  public static final int view_line_top = 2131364456;

  public static final int view_radio = 2131364461;

  public static final int view_radio_fill = 2131364462;

  public static final int view_time_line_node = 2131364468;

  /**
   * webLoadProcess precedes webView because 'L' sorts before 'V'. Beyond the shared prefix,
   * nothing here links the two ids.
   */
  public static final int webLoadProcess = 2131364482;

  public static final int webView = 2131364483;
}
