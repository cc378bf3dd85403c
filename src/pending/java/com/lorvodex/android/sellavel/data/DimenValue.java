package com.lorvodex.android.sellavel.data;

import fb0.o_2;
import fb0.p;
import fb0.u_2;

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
            if (p.S(s, "px", false)) {
                f = SafeNumberParser.parseFloatOrZero(s.substring(0, u_2.k0(s, "px", 0, false, 6)));
            } else if (p.S(s, "pt", false)) {
                String substring = s.substring(0, u_2.k0(s, "pt", 0, false, 6));
                f = androidx.activity.e.a(1, SafeNumberParser.parseFloatOrZero(substring));
            } else {
                if (!u_2.m0(s)) {
                    Number num = o_2.M(s);
                    // Input that yields no Number falls through to 0.0f.
                    if (num != null) {
                        return androidx.activity.e.a(1, num.floatValue());
                    }
                }
                return 0.0f;
            }
            return f;
        }
    }
}
