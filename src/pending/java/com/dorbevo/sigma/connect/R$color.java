/*
 * Holds int identifiers for two color resources that code reads by id.
 */
package com.dorbevo.sigma.connect;

public final class R$color {
  public static final int bg_dialog = 2131099705;

  public static final int main_black = 2131100394;
}
