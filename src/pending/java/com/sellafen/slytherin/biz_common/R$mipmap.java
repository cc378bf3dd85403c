/*
 * Holds one mipmap id; Resources picks the density-specific image when it is resolved.
 */
package com.sellafen.slytherin.biz_common;

public final class R$mipmap {
  public static final int share_web_default_img = 2131755017;
}
