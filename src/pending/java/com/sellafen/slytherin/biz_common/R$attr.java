/*
 * Holds one theme attribute id, usable as a defStyleAttr or resolved through a Theme.
 */
package com.sellafen.slytherin.biz_common;

public final class R$attr {
  public static final int MultiLineEditTextStyle = 2130968608;
}
