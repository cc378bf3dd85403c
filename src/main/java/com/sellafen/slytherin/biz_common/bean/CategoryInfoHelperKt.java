/*
 * Maps a POI Category to the CategoryInfo (drawable, color and label) used to show it, keyed on
 * the first three characters of its code, with a shared default entry for any prefix missing from
 * the fixed table.
 */
package com.sellafen.slytherin.biz_common.bean;

import android.graphics.Color;

import com.sellafen.slytherin.biz_common.R;
import com.ixrara.slytherin.data.poi.Category;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public final class CategoryInfoHelperKt {
    /**
     * Keys are three-character prefixes, and several entries share a color, so only the drawable
     * and label set those entries apart.
     */
    private static final Map<String, CategoryInfo> categoryMap = MapsKt.mapOf(new Pair[]{new Pair("001", new CategoryInfo(R.drawable.icon_poi_categort_eate, Color.parseColor("#E7A75C"), "吃喝")), new Pair("002", new CategoryInfo(R.drawable.icon_poi_category_location, Color.parseColor("#80BA85"), "景点")), new Pair("003", new CategoryInfo(R.drawable.icon_poi_category_hotel, Color.parseColor("#70A6D7"), "住宿")), new Pair("004", new CategoryInfo(R.drawable.icon_poi_category_entertainment, Color.parseColor("#80BA85"), "娱乐")), new Pair("005", new CategoryInfo(R.drawable.icon_poi_category_shopping, Color.parseColor("#80BA85"), "购物")), new Pair("017", new CategoryInfo(R.drawable.icon_poi_category_transport, Color.parseColor("#666666"), "交通"))});
    private static final CategoryInfo default_ = new CategoryInfo(R.drawable.icon_poi_category_other, Color.parseColor("#666666"), "其他");

    public static final CategoryInfo icon(Category category) {
        // take returns the whole string when it is shorter than three characters; e.g. code
        // "00345" becomes "003" and gets the hotel-icon entry, while "01" stays "01", matches no
        // key and yields default_.
        String substring = StringsKt.take(category.getCode(), 3);
        CategoryInfo categoryInfo = categoryMap.get(substring);
        return categoryInfo == null ? default_ : categoryInfo;
    }
}
