/*
 * Holds the int identifier of one animation resource for lookup.
 */
package com.dorbevo.sigma.connect;

public final class R$anim {
  public static final int rotate_refresh = 2130772056;
}
