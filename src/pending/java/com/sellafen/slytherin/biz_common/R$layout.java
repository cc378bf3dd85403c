/*
 * Lists integer ids of layout resources that LayoutInflater.inflate or setContentView turn into
 * view trees; the id itself carries no layout data. Being inlined constants, a renumbered value
 * only takes effect in code compiled against the new class.
 */
package com.sellafen.slytherin.biz_common;

public final class R$layout {
  public static final int activity_base_containers = 2131558429;
  
  public static final int activity_sly_webview = 2131558448;
  
  public static final int avg_line_view = 2131558459;
  
  public static final int common_double_button_dialog_layout = 2131558492;
  
  public static final int common_view_load_more = 2131558493;
  
  public static final int dialog_bottom_sheet_share = 2131558518;
  
  public static final int dialog_loading = 2131558527;
  
  public static final int fragment_piece = 2131558584;
  
  public static final int fragment_piece_collection = 2131558585;
  
  public static final int fragment_piece_collection_share = 2131558586;
  
  public static final int fragment_share_bottom_sheet = 2131558597;
  
  /**
   * A layout inflated for a list row should be inflated with its parent and attachToRoot false,
   * because the list adds the row itself and attaching it at inflate time would give the view a
   * parent too early.
   */
  public static final int item_piece_collection = 2131558620;
  
  public static final int layout_curve_click_view = 2131558646;
  
  public static final int layout_curve_point_view = 2131558647;
  
  public static final int layout_curve_popup_view = 2131558648;
  
  public static final int layout_curve_range_view = 2131558649;
  
  public static final int layout_curve_tag = 2131558650;
  
  public static final int layout_curve_view = 2131558651;
  
  public static final int layout_dialog_permission_setting = 2131558653;
  
  public static final int layout_dialog_simple = 2131558654;
  
  public static final int layout_multiline_edittext = 2131558658;
  
  public static final int layout_rn_load_error = 2131558664;
  
  public static final int popup_permission_description = 2131558765;
  
  public static final int recycle_item_share_channel = 2131558789;
}
