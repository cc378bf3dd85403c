package app.elvaro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Suppresses the lint warning for keeping a Context in a static field. The first three fields start as
 * null.
 */
@SuppressLint("StaticFieldLeak")
public final class AppGlobals {
  public static Context context;
  public static SharedPreferences prefs;
  public static String cacheKey;

  /** The large-font switch, kept in the font-size settings store; false when unset. */
  public static final Lazy<Boolean> largeFontMode =
      LazyKt.lazy(
          () ->
              context
                  .getSharedPreferences("font_size_setting", Context.MODE_PRIVATE)
                  .getBoolean("andr_enable_large_font_setting", false));
}
