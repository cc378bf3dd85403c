/*
 * Stand-in for OpenImage's preview builder (io.github.FlyJingFish:OpenImageLib, not served): OpenImage.with(activity)
 * and the setters the app calls; show() starts the given OpenImageActivity subclass with the caller's bundle under its
 * key, the click position and the style, and keeps the items and listeners for it under one key (the "open_image_key"
 * extra), as the library's ImageLoadUtils does. It draws no opening animation from the clicked view.
 */
package com.flyjingfish.openimagelib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;
import com.flyjingfish.openimagelib.listener.OnSelectMediaListener;
import com.flyjingfish.openimagelib.listener.OnUpdateViewListener;
import com.flyjingfish.openimagelib.listener.SourceImageViewGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class OpenImage {
    public static final String KEY = "open_image_key";
    public static final String CLICK_POSITION = "click_position";
    public static final String STYLE = "open_image_style";

    /** What show() handed to each preview activity, by its key. */
    static final Map<String, OpenImage> SHOWN = new HashMap<>();

    private final Context context;
    final List<OpenImageUrl> openImageUrls = new ArrayList<>();
    final List<ViewPager2.PageTransformer> pageTransformers = new ArrayList<>();
    private Class<? extends OpenImageActivity> openImageActivityCls;
    private String bundleKey;
    private Bundle bundle;
    OnUpdateViewListener onUpdateViewListener;
    OnSelectMediaListener onSelectMediaListener;
    RecyclerView recyclerView;
    SourceImageViewGet sourceImageViewGet;
    boolean isNoneClickView;
    boolean isAutoScrollScanPosition;
    ImageView.ScaleType srcImageViewScaleType;
    boolean autoSetScaleType;
    private int openImageStyle;
    private int clickDataPosition;
    private int clickViewPosition;

    private OpenImage(Context context) {
        this.context = context;
    }

    public static OpenImage with(Context context) {
        return new OpenImage(context);
    }

    public OpenImage setOpenImageActivityCls(Class<? extends OpenImageActivity> openImageActivityCls, String bundleKey,
            Bundle bundle, OnUpdateViewListener onUpdateViewListener) {
        this.openImageActivityCls = openImageActivityCls;
        this.bundleKey = bundleKey;
        this.bundle = bundle;
        this.onUpdateViewListener = onUpdateViewListener;
        return this;
    }

    public OpenImage setNoneClickView() {
        isNoneClickView = true;
        return this;
    }

    public OpenImage setClickRecyclerView(RecyclerView recyclerView, SourceImageViewGet sourceImageViewGet) {
        this.recyclerView = recyclerView;
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    public OpenImage setAutoScrollScanPosition(boolean autoScrollScanPosition) {
        isAutoScrollScanPosition = autoScrollScanPosition;
        return this;
    }

    public OpenImage setSrcImageViewScaleType(ImageView.ScaleType srcImageViewScaleType, boolean autoSetScaleType) {
        this.srcImageViewScaleType = srcImageViewScaleType;
        this.autoSetScaleType = autoSetScaleType;
        return this;
    }

    public OpenImage setImageUrlList(List<? extends OpenImageUrl> openImageUrls) {
        this.openImageUrls.addAll(openImageUrls);
        return this;
    }

    public OpenImage addPageTransformer(ViewPager2.PageTransformer... pageTransformer) {
        pageTransformers.addAll(Arrays.asList(pageTransformer));
        return this;
    }

    public OpenImage setOpenImageStyle(int openImageStyle) {
        this.openImageStyle = openImageStyle;
        return this;
    }

    public OpenImage setClickPosition(int clickPosition) {
        clickDataPosition = clickPosition;
        clickViewPosition = clickPosition;
        return this;
    }

    public OpenImage setOnSelectMediaListener(OnSelectMediaListener onSelectMediaListener) {
        this.onSelectMediaListener = onSelectMediaListener;
        return this;
    }

    /**
     * Unlike OpenImage, whose show() animates the preview out of the clicked image that it finds
     * through the RecyclerView and SourceImageViewGet, this stub only stores those, along with the
     * scale type, the auto-scroll flag, the none-click choice and the view position, and hands
     * none of them on. The preview reads only the items, page transformers and selection listener
     * back from SHOWN.
     */
    public void show() {
        String key = UUID.randomUUID().toString();
        SHOWN.put(key, this);
        Intent intent = new Intent(context, openImageActivityCls == null ? OpenImageActivity.class : openImageActivityCls);
        if (bundleKey != null && bundle != null) {
            intent.putExtra(bundleKey, bundle);
        }
        intent.putExtra(KEY, key);
        intent.putExtra(CLICK_POSITION, clickDataPosition);
        intent.putExtra(STYLE, openImageStyle);
        context.startActivity(intent);
    }
}
