/*
 * Defines two fixed attribute-name lists built once in the static initializer, plus a helper that
 * logs through ThemeLog that a view's class does not support an attribute.
 */
package theme2;

import android.util.ArrayMap;
import android.view.View;

import skin.SkinCache;

import java.util.Arrays;
import java.util.List;

public final class SkinResources {

   public static final List<String> ignoredAttributes;
   public static final List<String> svgAttributes;

   public static void warnUnsupported(View view, String attribute) {
      String msg = view.getClass().getSimpleName() + " does't support " + attribute;
      ThemeLog.info("XYSkinManager", msg);
   }

   static{
      // The initializer takes an entry from SkinCache.pool and creates a SkinCache only when the
      // pool returns null.
      if (SkinCache.pool.acquire() == null) {
         new SkinCache();
      }
      // Arrays.asList gives fixed-size lists, so adding or removing names throws
      // UnsupportedOperationException.
      ignoredAttributes = Arrays.asList("background", "textColor", "src", "textColorHint", "drawableLeft", "drawableTop", "drawableRight", "drawableBottom", "drawableStart", "drawableEnd", "divider", "srcCompat", "style");
      svgAttributes = Arrays.asList("xhs_theme_svg_stroke_width", "xhs_theme_svg_stroke_color", "xhs_theme_svg_stroke_color_night", "xhs_theme_svg_fill_color", "xhs_theme_svg_fill_color_night");
      new ArrayMap<>();
   }

}
