package app.elvaro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Suppresses the lint warning for keeping a Context in a static field. All three fields start as
 * null.
 */
@SuppressLint("StaticFieldLeak")
public final class AppGlobals {
  public static Context context;
  public static SharedPreferences prefs;
  public static String cacheKey;
}
