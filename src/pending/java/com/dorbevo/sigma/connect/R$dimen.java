/*
 * Holds int identifiers for seven dimension resources. Names sort as text, so basic_4dp comes
 * after basic_40dp and has the higher value.
 */
package com.dorbevo.sigma.connect;

public final class R$dimen {
  public static final int basic_16dp = 2131165275;

  public static final int basic_19dp = 2131165277;

  public static final int basic_24dp = 2131165279;

  public static final int basic_32dp = 2131165282;

  public static final int basic_40dp = 2131165284;

  public static final int basic_4dp = 2131165287;

  public static final int basic_8dp = 2131165292;
}
