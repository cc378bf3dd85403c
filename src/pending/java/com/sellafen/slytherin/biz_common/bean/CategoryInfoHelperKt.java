package com.sellafen.slytherin.biz_common.bean;

import android.graphics.Color;

import com.sellafen.slytherin.biz_common.R;
import com.ixrara.slytherin.data.poi.Category;

import g00.s;

import java.util.Map;

import kx.f;

import lx.d0_2;

/**
 * Maps a POI category code to the icon, tint colour and label used to show it.
 */
public final class CategoryInfoHelperKt {
    /**
     * Keys are three-character codes. Any code without an entry here falls back to default_.
     */
    private static final Map<String, CategoryInfo> categoryMap = d0_2.L0(new f[]{new f("001", new CategoryInfo(R.drawable.icon_poi_categort_eate, Color.parseColor("#E7A75C"), "吃喝")), new f("002", new CategoryInfo(R.drawable.icon_poi_category_location, Color.parseColor("#80BA85"), "景点")), new f("003", new CategoryInfo(R.drawable.icon_poi_category_hotel, Color.parseColor("#70A6D7"), "住宿")), new f("004", new CategoryInfo(R.drawable.icon_poi_category_entertainment, Color.parseColor("#80BA85"), "娱乐")), new f("005", new CategoryInfo(R.drawable.icon_poi_category_shopping, Color.parseColor("#80BA85"), "购物")), new f("017", new CategoryInfo(R.drawable.icon_poi_category_transport, Color.parseColor("#666666"), "交通"))});
    private static final CategoryInfo default_ = new CategoryInfo(R.drawable.icon_poi_category_other, Color.parseColor("#666666"), "其他");

    /**
     * Never returns null. An unknown or unmatched code yields the "其他" entry.
     */
    public static final CategoryInfo icon(Category category) {
        String substring = s.w0(category.getCode(), 3);
        CategoryInfo categoryInfo = categoryMap.get(substring);
        return categoryInfo == null ? default_ : categoryInfo;
    }
}
