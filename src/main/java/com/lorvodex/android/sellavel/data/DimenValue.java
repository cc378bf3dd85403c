/*
 * Holds a dimension as number plus unit, and converts dimension strings to pixels. parsePixels
 * takes "px" values as raw pixels, treats "pt" and bare numbers as dp scaled by the system display
 * density, and returns 0 for blank or unparseable bare text.
 */
package com.lorvodex.android.sellavel.data;

import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.text.StringsKt;

import render.SafeNumberParser;

/**
 * 尺寸值，包含数值和单位
 */
public class DimenValue {
    public final float value;
    public final String unit;

    public DimenValue(float value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public static final class DimenParser {
        // 将字符串形式的尺寸（如"10px", "5pt", "20"）转换为实际像素值
        public static float parsePixels(String s) {
            float f;
            if (StringsKt.endsWith(s, "px", false)) {
                // The number is cut at the first "px", so "10px" gives 10 with no scaling.
                f = SafeNumberParser.parseFloatOrZero(s.substring(0, StringsKt.indexOf(s, "px", 0, false)));
            } else if (StringsKt.endsWith(s, "pt", false)) {
                String substring = s.substring(0, StringsKt.indexOf(s, "pt", 0, false));
                // Scales by the system Resources' display metrics, not an app context's, e.g.
                // "5pt" at density 2 gives 10.
                f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SafeNumberParser.parseFloatOrZero(substring), Resources.getSystem().getDisplayMetrics());
            } else {
                if (!StringsKt.isBlank(s)) {
                    Number num = StringsKt.toFloatOrNull(s);
                    if (num != null) {
                        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, num.floatValue(), Resources.getSystem().getDisplayMetrics());
                    }
                }
                return 0.0f;
            }
            return f;
        }
    }
}
