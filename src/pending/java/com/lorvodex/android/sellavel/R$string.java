/*
 * Holds the int resource id for the timer_format string, set once in a static block.
 */
package com.lorvodex.android.sellavel;

public final class R$string {
  public static final int timer_format;
  
  static {
    timer_format = 2131952914;
  }
}
