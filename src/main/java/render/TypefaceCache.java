/*
 * Resolves and caches Typefaces for the special font families. getTypeface sends NUMBER and
 * NUMBER_BOLD to the number-font loader and RED_NUMBER to an asset load; any other family, or
 * null, yields null. Both loaders key a shared ConcurrentHashMap by font path and return a cached
 * Typeface when one is present. Otherwise they load only when the global font-load-disabled flag
 * is false, and report error -1035 when it is true. A failed load returns null and is not cached,
 * so the next call tries again.
 */
package render;

import android.content.Context;
import android.graphics.Typeface;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.data.FontFamily;

import app.monitor.RenderErrorMonitor;
import app.font.FontLoader;
import app.font.NumberFontType;

import java.util.concurrent.ConcurrentHashMap;

public final class TypefaceCache {

    public static final TypefaceCache instance = new TypefaceCache();
    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    public static Typeface getTypeface(Context context, FontFamily fontStyle) {
        if (fontStyle == null) {
            return null;
        }

        Typeface typeface = null;
        // Families not listed fall through with typeface still null.
        switch (fontStyle) {
            case NUMBER:
            case NUMBER_BOLD:
                typeface = loadNumberTypeface(context, fontStyle);
                break;

            case RED_NUMBER:
                typeface = loadAssetTypeface(context, fontStyle);
                break;
        }
        return typeface;
    }

    public static Typeface loadNumberTypeface(Context context, FontFamily fontStyle) {
        NumberFontType fontFamily;
        switch (fontStyle) {
            case NUMBER:
                fontFamily = NumberFontType.NUMBER_MEDIUM;
                break;
            case NUMBER_BOLD:
                fontFamily = NumberFontType.NUMBER_BOLD;
                break;
            // getTypeface never reaches this case, since it passes only NUMBER or NUMBER_BOLD; a
            // direct caller with another family gets the medium font.
            default:
                fontFamily = NumberFontType.NUMBER_MEDIUM;
                break;
        }

        String fontPath = fontFamily.getAssetPath();
        // The get and put are separate steps, so concurrent callers that miss the cache may each
        // load the font; the last put wins.
        Typeface typeface = typefaceCache.get(fontPath);
        if (typeface == null) {
            // The flag's value is cast to Boolean and unboxed, so it must be a non-null Boolean.
            if (!(Boolean) SellaVel.InstanceHolder.getInstance().getFontLoadDisabled().getValue()) {
                typeface = FontLoader.INSTANCE.getNumberTypeface(context, fontFamily);
                if (typeface != null) {
                    typefaceCache.put(fontPath, typeface);
                }
            } else {
                RenderErrorMonitor.INSTANCE.reportException(-1035, "字体未初始化:" + fontPath, null);
            }
        }
        return typeface;
    }

    public static Typeface loadAssetTypeface(Context context, FontFamily fontStyle) {
        String fontPath = fontStyle.getFontPath();
        Typeface typeface = typefaceCache.get(fontPath);
        if (typeface == null) {
            if (!(Boolean) SellaVel.InstanceHolder.getInstance().getFontLoadDisabled().getValue()) {
                Object result;
                try {
                    // Any Throwable from the asset load becomes a Kotlin Result failure, which the
                    // next step turns into null instead of letting it propagate.
                    result = Typeface.createFromAsset(context.getAssets(), fontPath);
                } catch (Throwable e) {
                    result = kotlin.ResultKt.createFailure(e);
                }
                typeface = (Typeface) (result instanceof kotlin.Result.Failure ? null : result);
                if (typeface != null) {
                    typefaceCache.put(fontPath, typeface);
                }
            } else {
                RenderErrorMonitor.INSTANCE.reportException(-1035, "字体未初始化:" + fontPath, null);
            }
        }
        return typeface;
    }
}
