/*
 * Decides whether the device supports live photos from two system properties, both read once when
 * the class is initialised. A support property of 1 forces true, 2 forces false, and any other
 * value falls back to whether the product model is in a fixed set of model codes.
 */
package com.vivo.external_livephoto;

import android.util.Log;

import androidx.annotation.Keep;

import util.ViewUtils;

import java.util.HashSet;
import java.util.Set;

@Keep
public class DeviceSupport {
  private static final String TAG = "DeviceSupport";
  private static final Set<String> SUPPORT_SET = new HashSet<>();
  /**
   * Read once at class load, so later property changes are not seen by this class.
   */
  private static final int SUPPORT = ViewUtils.getInt("ro.vivo.camera.livephoto.support");
  /**
   * Upper-cased so the lookup below compares in the same case as the set's entries.
   */
  private static final String PRODUCT = ViewUtils.getString("ro.product.model.bbk", "").toUpperCase();

  static {
    SUPPORT_SET.add("PD2203");
    SUPPORT_SET.add("PD2190");
    SUPPORT_SET.add("PD2207");
    SUPPORT_SET.add("PD2244");
    SUPPORT_SET.add("PD2239");
    SUPPORT_SET.add("PD2245");
    SUPPORT_SET.add("PD2282");
    SUPPORT_SET.add("PD2283");
    SUPPORT_SET.add("PD2285");
    SUPPORT_SET.add("PD2284");
    SUPPORT_SET.add("PD2323");
    SUPPORT_SET.add("PD2334");
    SUPPORT_SET.add("PD2344");

    SUPPORT_SET.add("PD2241");
    SUPPORT_SET.add("PD2242");
    SUPPORT_SET.add("PD2227");
    SUPPORT_SET.add("PD2309");
    SUPPORT_SET.add("PD2324");
    SUPPORT_SET.add("PD2324HA");
    SUPPORT_SET.add("PD2359");
    SUPPORT_SET.add("PD2366");

    SUPPORT_SET.add("PD2303");
    SUPPORT_SET.add("PD2337");
    SUPPORT_SET.add("PD2307");
    SUPPORT_SET.add("PD2329");

    SUPPORT_SET.add("PD2362");
    SUPPORT_SET.add("PD2364");
    SUPPORT_SET.add("PD2406");
    SUPPORT_SET.add("PD2405");
    SUPPORT_SET.add("PD2415");
    SUPPORT_SET.add("PD2419");

    SUPPORT_SET.add("PD2266");
    SUPPORT_SET.add("PD2338");
    SUPPORT_SET.add("PD2339");
    SUPPORT_SET.add("PD2339FA");
    SUPPORT_SET.add("PD2403");
  }

  public static boolean deviceSupportLivePhoto() {
    Log.d(TAG, String.format("PRODUCT:%s, SUPPORT:%s", PRODUCT, SUPPORT));

    if (SUPPORT == 1) {
      return true;
    }

    if (SUPPORT == 2) {
      return false;
    }

    // Reached only when the support property is neither 1 nor 2, so the model set acts purely as
    // the fallback.
    return SUPPORT_SET.contains(PRODUCT);
  }
}
