/*
 * Holds the id of one font resource, loaded through ResourcesCompat.getFont or Resources.getFont.
 */
package com.sellafen.slytherin.biz_common;

public final class R$font {
  public static final int futura = 2131296256;
}
