/*
 * Lists color resource ids; each int is an id, not an ARGB value, so it must go through Resources
 * or ContextCompat.getColor first.
 */
package com.sellafen.slytherin.biz_common;

public final class R$color {
  public static final int black = 2131099707;
  
  public static final int dialog_message_secondary = 2131099913;
  
  public static final int main_black = 2131100394;
  
  public static final int white_alpha_20 = 2131100940;
}
