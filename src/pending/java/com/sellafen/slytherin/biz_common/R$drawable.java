/*
 * Lists integer ids of drawable resources for setImageResource, setBackgroundResource or
 * getDrawable. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it, and changing a number here does not reach callers compiled earlier.
 */
package com.sellafen.slytherin.biz_common;

public final class R$drawable {
  public static final int arrow_down_double_b = 2131230877;
  
  public static final int arrow_up_double_b = 2131230885;
  
  public static final int back_left_white = 2131230894;
  
  /**
   * bg_piece_collection is 2131231000 and bg_piece_collection_locked_badge is 2131231003, so the
   * values skip numbers and no id may be derived from another by adding an offset.
   */
  public static final int bg_piece_collection = 2131231000;
  
  public static final int bg_piece_collection_locked_badge = 2131231003;
  
  public static final int bg_piece_collection_text_box = 2131231006;
  
  public static final int bg_share_card = 2131231054;
  
  public static final int box_bg_down = 2131231126;
  
  public static final int ic_share_card_route = 2131231558;
  
  public static final int ic_share_card_sigma_logo = 2131231559;
  
  public static final int icon_logo = 2131231662;
  
  public static final int img_share_album = 2131231780;
  
  public static final int img_share_copy_code = 2131231781;
  
  public static final int img_share_feed_back = 2131231784;
  
  public static final int img_share_more = 2131231785;
  
  public static final int img_share_qq = 2131231786;
  
  public static final int img_share_qzone = 2131231787;
  
  public static final int img_share_time_line = 2131231788;
  
  public static final int img_share_wechat = 2131231789;
  
  public static final int img_share_xhs = 2131231790;
  
  public static final int iron_box_bg = 2131231792;
  
  public static final int iron_box_bg_long = 2131231793;
  
  public static final int notification_permission_desc = 2131231902;
  
  public static final int piece_collection_iron_box_share = 2131231926;
}
