/*
 * Holds int identifiers for drawable resources: backgrounds, brand icons, guide fallback images
 * and arrows. Code passes these ints to Android resource lookups. Down the list, the names follow
 * character order and the values rise strictly.
 */
package com.dorbevo.sigma.connect;

public final class R$drawable {
  public static final int bg_handle_button = 2131230958;

  public static final int bg_unsynced_reason_capsule = 2131231105;

  public static final int bg_warn_msg = 2131231113;

  /**
   * Four guide images share the _fallback suffix. This class only names them and holds no rule for
   * choosing one.
   */
  public static final int connect_guide_common_health_en_fallback = 2131231227;

  public static final int connect_guide_common_health_fallback = 2131231228;

  public static final int connect_guide_garmin_health_fallback = 2131231229;

  public static final int connect_guide_garmin_international_fallback = 2131231230;

  public static final int connect_icon_sport_data = 2131231231;

  /**
   * The ic_ brand icons are grouped together only because the names are sorted. icon_arrow_right
   * follows them because '_' sorts before 'o'.
   */
  public static final int ic_apple = 2131231343;

  public static final int ic_coros = 2131231366;

  public static final int ic_garmin = 2131231425;

  public static final int ic_honor = 2131231437;

  public static final int ic_huawei = 2131231438;

  public static final int ic_oppo = 2131231477;

  public static final int ic_samsung = 2131231541;

  public static final int ic_suunto = 2131231576;

  public static final int ic_vivo = 2131231596;

  public static final int ic_xiaomi = 2131231608;

  public static final int ic_zepp = 2131231609;

  public static final int icon_arrow_right = 2131231626;

  public static final int icon_logo2 = 2131231663;

  public static final int sigma_icon = 2131232700;
}
