/*
 * Builds a four-corner radius array from an Attributes object, in the same way BorderParser does
 * from raw attributes.
 */
package com.lorvodex.android.sellavel.data;

import java.util.ArrayList;
import java.util.Collection;


public final class SpacingParser {

    public static final float[] parseFourSides(Attributes attributes) {
        Iterable<String> list = (Iterable) attributes.corners;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
        for (String str : list) {
            arrayList.add(DimenValue.DimenParser.parsePixels(str));
        }
        float[] corners = kotlin.collections.CollectionsKt.toFloatArray((Collection)arrayList);
        float radius = attributes.radius.value;
        // Four parsed corners are returned as is; any other count falls back to the radius on all
        // four sides if positive, else an empty array. The radius is not cut to int here.
        if (corners.length != 4)
            return radius > 0.0f?
                new float[]{
                    radius, radius, radius, radius
                }:
                new float[0];
        return corners;
    }
}
