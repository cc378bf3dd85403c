/*
 * Lists integer view ids, each declared once in this class and matched against views through
 * findViewById or view binding. Values rise with the alphabetical order of the names but skip
 * numbers between neighbours, so the set is sparse. All are compile-time constants, inlined into
 * every referencing class, which is also what lets them serve as case labels in a switch over
 * View.getId().
 */
package com.sellafen.slytherin.biz_common;

public final class R$id {
  /**
   * View ids only need to be unique within one hierarchy; findViewById with action_btn returns the
   * first matching view it finds under the starting view, or null when the inflated layout has no
   * such id.
   */
  public static final int action_btn = 2131361952;
  
  public static final int alpha_render_view = 2131361980;
  
  public static final int avg_line_view = 2131362017;
  
  public static final int avg_mask = 2131362018;
  
  public static final int bg_dash_line = 2131362043;
  
  public static final int btn_close = 2131362091;
  
  public static final int cl_btn_container = 2131362183;
  
  public static final int cl_text_info = 2131362202;
  
  public static final int closeImage = 2131362208;
  
  public static final int container = 2131362227;
  
  public static final int container_share_delete = 2131362230;
  
  public static final int container_share_edit = 2131362231;
  
  /**
   * content is this module's own id, 2131362232, and is a different value from
   * android.R.id.content, so the two cannot stand in for each other in a lookup.
   */
  public static final int content = 2131362232;
  
  public static final int coordinator = 2131362243;
  
  /**
   * The seven cursor ids run from 2131362255 to 2131362261 without a gap, but that holds only
   * because no other name sorts between them, so index arithmetic over the block would break once
   * one does.
   */
  public static final int cursor = 2131362255;
  
  public static final int cursor_tag_face = 2131362256;
  
  public static final int cursor_tag_one_num = 2131362257;
  
  public static final int cursor_tag_one_text = 2131362258;
  
  public static final int cursor_tag_title = 2131362259;
  
  public static final int cursor_tag_two_num = 2131362260;
  
  public static final int cursor_tag_two_text = 2131362261;
  
  public static final int curve_click_view = 2131362262;
  
  public static final int curve_point_view = 2131362263;
  
  public static final int curve_range_view = 2131362264;
  
  public static final int design_bottom_sheet = 2131362286;
  
  public static final int diagonal_fade_overlay = 2131362294;
  
  public static final int dialog_layout = 2131362297;
  
  public static final int divider = 2131362388;
  
  public static final int end_mask = 2131362448;
  
  public static final int error_img = 2131362459;
  
  public static final int error_text = 2131362460;
  
  public static final int group_route_distance = 2131362613;
  
  public static final int guideline = 2131362623;
  
  public static final int guideline_close = 2131362625;
  
  public static final int guideline_logo_row = 2131362628;
  
  public static final int guideline_obtained_row = 2131362629;
  
  public static final int guideline_title_row = 2131362630;
  
  public static final int icon = 2131362681;
  
  public static final int iv_clear = 2131362816;
  
  public static final int iv_close = 2131362817;
  
  public static final int iv_curve_gray = 2131362823;
  
  public static final int iv_curve_light = 2131362824;
  
  public static final int iv_desc = 2131362828;
  
  public static final int iv_last_frame = 2131362845;
  
  public static final int iv_route = 2131362882;
  
  public static final int iv_school_share_pic = 2131362897;
  
  public static final int iv_share_close = 2131362901;
  
  public static final int iv_share_image = 2131362902;
  
  public static final int iv_share_moments = 2131362903;
  
  /**
   * A click listener switching on View.getId() sends a view with id 2131362904 to the iv_share_qq
   * case, while 2131363428, piece_share_item_qq, is a separate case even though both names end in
   * qq.
   */
  public static final int iv_share_qq = 2131362904;
  
  public static final int iv_share_qzone = 2131362905;
  
  public static final int iv_share_save = 2131362906;
  
  public static final int iv_share_wechat = 2131362907;
  
  public static final int iv_share_xhs = 2131362908;
  
  public static final int iv_sig_slogan = 2131362916;
  
  public static final int left_bottom_tag = 2131362968;
  
  public static final int left_btn = 2131362969;
  
  public static final int left_line = 2131362970;
  
  public static final int left_top_tag = 2131362974;
  
  public static final int ll_curve_x_line = 2131363012;
  
  public static final int ll_share_item_moments = 2131363051;
  
  public static final int ll_share_item_qq = 2131363052;
  
  public static final int ll_share_item_qzone = 2131363053;
  
  public static final int ll_share_item_save = 2131363054;
  
  public static final int ll_share_item_wechat = 2131363055;
  
  public static final int ll_share_item_xhs = 2131363056;
  
  public static final int ll_share_panel = 2131363057;
  
  public static final int ll_share_row = 2131363058;
  
  public static final int load_more_anim_view = 2131363072;
  
  public static final int load_more_tv = 2131363073;
  
  public static final int loading_container = 2131363075;
  
  public static final int lottieView = 2131363085;
  
  public static final int main_avg_line = 2131363125;
  
  public static final int main_background = 2131363126;
  
  public static final int main_bottom_tag = 2131363127;
  
  public static final int main_curve_view = 2131363129;
  
  public static final int main_top_tag = 2131363132;
  
  public static final int middle_mask = 2131363239;
  
  public static final int mlet_input = 2131363243;
  
  public static final int mlet_number = 2131363244;
  
  public static final int pag_view = 2131363357;
  
  public static final int pag_view_loading = 2131363358;
  
  public static final int piece_collection_back = 2131363391;
  
  public static final int piece_collection_bottom_mask = 2131363392;
  
  /**
   * An id carries no view type; the cast after findViewById fixes the class, so an id reused for a
   * different widget in another layout fails only at run time with a ClassCastException.
   */
  public static final int piece_collection_card_scene_group = 2131363393;
  
  public static final int piece_collection_counter = 2131363394;
  
  public static final int piece_collection_counter_card = 2131363395;
  
  public static final int piece_collection_counter_unit = 2131363396;
  
  public static final int piece_collection_empty = 2131363397;
  
  /**
   * piece_collection_error is 2131363398 and piece_collection_error_text is 2131363400, and no
   * field here holds 2131363399, so ids cannot be walked by incrementing.
   */
  public static final int piece_collection_error = 2131363398;
  
  public static final int piece_collection_error_text = 2131363400;
  
  public static final int piece_collection_handle = 2131363401;
  
  public static final int piece_collection_item_date = 2131363402;
  
  public static final int piece_collection_item_icon = 2131363403;
  
  public static final int piece_collection_item_name = 2131363404;
  
  public static final int piece_collection_loading = 2131363406;
  
  public static final int piece_collection_page_bg = 2131363407;
  
  public static final int piece_collection_page_bg_up = 2131363409;
  
  public static final int piece_collection_panel = 2131363410;
  
  public static final int piece_collection_recycler = 2131363412;
  
  public static final int piece_collection_retry = 2131363413;
  
  public static final int piece_collection_scene_container = 2131363415;
  
  public static final int piece_collection_share = 2131363416;
  
  public static final int piece_collection_toolbar = 2131363417;
  
  public static final int piece_collection_top_scrim = 2131363419;
  
  public static final int piece_share_black_mask = 2131363420;
  
  public static final int piece_share_card_error = 2131363422;
  
  public static final int piece_share_card_image = 2131363423;
  
  public static final int piece_share_card_loading = 2131363424;
  
  public static final int piece_share_card_retry = 2131363425;
  
  public static final int piece_share_close = 2131363426;
  
  /**
   * The six piece_share_item ids are consecutive, 2131363427 through 2131363432, while the
   * ll_share_item ids form a separate block from 2131363051 to 2131363056, so a handler must
   * compare against the set used by the layout it inflated.
   */
  public static final int piece_share_item_moments = 2131363427;
  
  public static final int piece_share_item_qq = 2131363428;
  
  public static final int piece_share_item_qzone = 2131363429;
  
  public static final int piece_share_item_save = 2131363430;
  
  public static final int piece_share_item_wechat = 2131363431;
  
  public static final int piece_share_item_xhs = 2131363432;
  
  public static final int piece_share_panel = 2131363439;
  
  public static final int point = 2131363504;
  
  public static final int point_tag_left = 2131363505;
  
  public static final int point_tag_right = 2131363506;
  
  public static final int rcv_share_channel = 2131363542;
  
  public static final int right_bottom_tag = 2131363585;
  
  public static final int right_btn = 2131363586;
  
  public static final int right_line = 2131363589;
  
  public static final int right_top_tag = 2131363593;
  
  public static final int share_other_btn = 2131363848;
  
  public static final int start_mask = 2131363971;
  
  public static final int sub_avg_line = 2131363981;
  
  public static final int sub_bottom_tag = 2131363982;
  
  public static final int sub_curve_view = 2131363983;
  
  public static final int sub_top_tag = 2131363985;
  
  public static final int tag_icon = 2131364040;
  
  public static final int tag_num = 2131364041;
  
  public static final int tag_text = 2131364048;
  
  public static final int title = 2131364081;
  
  public static final int titleLayout = 2131364083;
  
  /**
   * Mixed-case names such as titleText and webView keep their exact spelling; Java names are
   * case-sensitive, so a reference written as title_text would not resolve.
   */
  public static final int titleText = 2131364084;
  
  public static final int top_line = 2131364101;
  
  public static final int tv_curve_gray = 2131364165;
  
  public static final int tv_curve_light = 2131364166;
  
  public static final int tv_distance = 2131364176;
  
  public static final int tv_loading_hint = 2131364224;
  
  public static final int tv_message = 2131364238;
  
  public static final int tv_name = 2131364246;
  
  public static final int tv_negative = 2131364248;
  
  public static final int tv_obtained_date = 2131364251;
  
  public static final int tv_obtained_label = 2131364252;
  
  public static final int tv_obtained_source = 2131364253;
  
  public static final int tv_permission_description_message = 2131364263;
  
  public static final int tv_piece_content = 2131364275;
  
  public static final int tv_piece_name = 2131364276;
  
  public static final int tv_positive = 2131364282;
  
  public static final int tv_title = 2131364368;
  
  public static final int v_curve_loading_shadow = 2131364422;
  
  public static final int view_black_mask = 2131364446;
  
  /**
   * view_divider_h and view_divider_v differ by one letter and by one in value, 2131364452 against
   * 2131364453, so a mistyped suffix still compiles and quietly finds the other divider.
   */
  public static final int view_divider_h = 2131364452;
  
  public static final int view_divider_v = 2131364453;
  
  public static final int webLoadProcess = 2131364482;
  
  public static final int webView = 2131364483;
}
