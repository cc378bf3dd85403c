/*
 * Holds int ids for layout resources, which code passes to calls such as setContentView or
 * LayoutInflater.inflate. Because they are static final int constants, their values are copied at
 * compile time into each class that reads them. Values rise strictly in the listed order and never
 * repeat.
 */
package com.dorbevo.sigma.connect;

public final class R$layout {
  public static final int activity_common_authorization = 2131558431;

  public static final int activity_garmin_authorization = 2131558435;

  public static final int bottom_delete_dialog_fragment = 2131558462;

  public static final int connect_guide_bottom_sheet_dialog_layout = 2131558494;

  public static final int connect_recycle_item_sports_diary = 2131558495;

  public static final int connect_recycle_item_time_line_year_month = 2131558496;

  public static final int dialog_duplicate_data_selector = 2131558520;

  public static final int dialog_unsynced_reason = 2131558547;

  public static final int fragment_connect_apps = 2131558554;

  /**
   * fragment_connect_common_layout through fragment_data_import_layout hold seven consecutive
   * values, 2131558554 to 2131558560. Each is still an independent resource, and nothing here
   * links one to the next.
   */
  public static final int fragment_connect_common_layout = 2131558555;

  public static final int fragment_connect_error_layout = 2131558556;

  public static final int fragment_connect_gaochi_layout = 2131558557;

  public static final int fragment_connect_garmin_layout = 2131558558;

  public static final int fragment_connect_guide_layout = 2131558559;

  public static final int fragment_data_import_layout = 2131558560;

  public static final int fragment_rn_connect_layout = 2131558590;

  public static final int item_connect_app = 2131558615;

  public static final int item_dropdown_menu = 2131558617;

  public static final int item_duplicate_data_option = 2131558618;

  public static final int layout_login_free_deep_link = 2131558655;

  public static final int layout_new_data_toast = 2131558659;

  public static final int layout_refresh_header = 2131558663;

  public static final int number_text_item_view = 2131558759;

  public static final int popup_dropdown_menu = 2131558764;

  public static final int recycle_item_app = 2131558768;

  /**
   * The recycle_item_ entries include connected and not-connected pairs with separate ids, for
   * example recycle_item_common_connected_view at 2131558769 and
   * recycle_item_common_not_connect_view at 2131558770.
   */
  public static final int recycle_item_common_connected_view = 2131558769;

  public static final int recycle_item_common_not_connect_view = 2131558770;

  public static final int recycle_item_connect_view = 2131558771;

  public static final int recycle_item_data_import = 2131558772;

  public static final int recycle_item_duplicate_data_header = 2131558774;

  public static final int recycle_item_duplicate_data_item = 2131558775;

  public static final int recycle_item_file_import = 2131558778;

  public static final int recycle_item_gaochi_connected_view = 2131558779;

  public static final int recycle_item_gaochi_not_connect_view = 2131558780;

  public static final int recycle_item_group_linear = 2131558782;

  public static final int recycle_item_guide = 2131558783;

  public static final int recycle_item_import_title_layout = 2131558784;

  public static final int recycle_item_not_connect_view = 2131558785;

  public static final int recycle_item_running_only_notice = 2131558787;

  public static final int view_expand_button = 2131558814;

  /**
   * view_unsynced_reason_capsule and view_unsynced_reason_item are separate layouts.
   * dialog_unsynced_reason also carries the unsynced_reason name but has its own id.
   */
  public static final int view_unsynced_reason_capsule = 2131558853;

  public static final int view_unsynced_reason_item = 2131558854;
}
