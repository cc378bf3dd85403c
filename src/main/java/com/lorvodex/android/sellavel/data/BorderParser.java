/*
 * Turns raw style attributes into border numbers in pixels: a four-corner radius array and a
 * border width. Both read raw values by key and convert them with DimenParser.parsePixels.
 */
package com.lorvodex.android.sellavel.data;

import canvas.style.TypedAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;


/**
 * 边框参数解析器
 */
public final class BorderParser {

    //从属性集合中解析四周边框圆角
    public static final float[] parseCorners(TypedAttributes attributes) {
        Object raw;
        List list;
        int parseCornersRadius;
        float corner;
        String str;

        // Each list item is turned to text with String.valueOf before parsing, so numbers and
        // strings in the list are both accepted; a non-list value is ignored.
        raw = attributes.getRaw("corners");
        if (raw != null && (raw instanceof List)) {
            list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) raw, 10));
            for(Object obj : (Iterable)raw){
                list.add(
                    DimenValue.DimenParser.parsePixels(String.valueOf(obj)));

            }
        }else{
            list = null;
        }
        // A missing value becomes an empty list, which leads to the radius fallback below.
        if (list == null) {
            list = kotlin.collections.CollectionsKt.emptyList();
        }
        raw = attributes.getRaw("radius");
        if (raw != null && (str = raw.toString()) != null) {
            parseCornersRadius = (int) DimenValue.DimenParser.parsePixels(str);
        } else {
            parseCornersRadius = 0;
        }
        corner = (float) parseCornersRadius;
        // Exactly four corner values win; otherwise a positive radius is copied to all four
        // corners, e.g. radius "8px" with three corners gives {8,8,8,8}, else an empty array. The
        // radius is cut to int first, so "2.5px" becomes 2.
        return list.size() == 4 ? kotlin.collections.CollectionsKt.toFloatArray((Collection) list) : corner > 0.0f ? new float[]{corner, corner, corner, corner} : new float[0];
    }

    //解析边框宽度
    public static final float parseBorderWidth(TypedAttributes attributes) {
        Object raw = attributes.getRaw("border_width");
        // A missing border_width gives 0; any other value is parsed through its toString.
        return raw == null
            || !(raw.toString() != null) ? 0.0f : DimenValue.DimenParser.parsePixels(raw.toString());
    }

}
