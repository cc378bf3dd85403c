/*
 * Holds one raw resource id, read as a byte stream through Resources.openRawResource.
 */
package com.sellafen.slytherin.biz_common;

public final class R$raw {
  public static final int piece_enter = 2131886094;
}
