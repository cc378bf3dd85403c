/*
 * Title bar for the material selection page that opens a dropdown list window under itself.
 * Callers pass in the adapter, page config, bottom limit and listener through setters.
 * showPopWindow builds a CommonListPopWindow on first use, sizes it from popupBottomPosition or
 * the screen height, and copies the stored config and adapter into it. Later calls reuse that
 * window. Every call posts an album event and posts a task to the layout. The indicator arrow and
 * the title text are updated separately.
 */
package com.dorbevo.sigma.album.select.widget;

import com.dorbevo.sigma.camvault.R;
import events.AlbumEvent;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.h;
import androidx.core.content.ContextCompat;

import bus.EventCenter;

import com.facebook.react.modules.core.b_2;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.lorvodex.utils.core.DeviceUtils;
import com.lorvodex.utils.core.ScreenUtils;

import cutout.CutoutHelper;
import cutout.CutoutHelpers;

import popup.AlbumDismissListener;

import clicks.IndexedClickListener;
import clicks.TaggedClickListener;
import clicks.ViewClickListener;

/**
 * 功能：素材选择页，标题下拉弹框
 */
public final class AlbumPopLayout extends RelativeLayout {

    /**
     * Receiver for expand-state changes and page picks; it is stored in listener through
     * setOnAlbumPopLayoutListener.
     */
    public interface OnAlbumPopLayoutListener {

        void onExpandChanged(boolean expanded, View view);

        void onPageSelected(int position);
    }


    /**
     * Holds an adapter given before the window exists; showPopWindow applies it only when it first
     * builds the window.
     */
    public BaseAdapter pendingAdapter;

    /**
     * Null until the first showPopWindow call, then reused for every later show.
     */
    public CommonListPopWindow popWindow;

    /**
     * Read only when the window is first built, so changing it afterwards does not reach a window
     * that already exists.
     */
    public MaterialSelectPageCfg selectConfig;
    public OnAlbumPopLayoutListener listener;

    /**
     * Lower limit for the popup, in the same global coordinates as getGlobalVisibleRect; 0 means
     * unset and selects the full-screen fallback height.
     */
    public int popupBottomPosition;


    /**
     * Each constructor inflates the same layout into this view and gives the whole layout its own
     * click listener instance.
     */
    public AlbumPopLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.capa_material_album_popup_layout, this, true);
        setOnClickListener(new ViewClickListener(this, 7));
    }

    /**
     * Space below the parent is popupBottomPosition minus the parent's visible bottom, e.g. 1800 -
     * 300 = 1500. If it is unset or the difference is not positive, the result is screen height
     * minus the theme dimension minus the cutout height, e.g. 2340 - 132 - 80 = 2128.
     */
    private final int getPopupWindowHeight() {
        int cutoutHeight = 0;
        int height = 0;
        if (this.popupBottomPosition != 0) {
            Rect rect = new Rect();
            ((View) getParent()).getGlobalVisibleRect(rect);
            height = this.popupBottomPosition - rect.bottom;
        }
        if (height <= 0) {
            if (DeviceUtils.isCutoutSupported() && ((CutoutHelper) CutoutHelpers.helper.getValue()).hasCutout(getContext())) {
                int[] cutoutSize = ((CutoutHelper) CutoutHelpers.helper.getValue()).getCutoutSize(getContext());
                // Index 1 of the cutout size is taken as its height; a shorter array leaves the
                // cutout height at 0.
                if (cutoutSize.length >= 2) {
                    cutoutHeight = cutoutSize[1];
                }
            }
            return (ScreenUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelSize(com.lorvodex.xhstheme.R.dimen.xhs_theme_dimension_44)) - cutoutHeight;
        }
        return height;
    }

    /**
     * Static entry point that takes the layout explicitly; the build block runs only while
     * popWindow is still null.
     */
    public static void showPopWindow(AlbumPopLayout layout) {
        if (layout.popWindow == null) {
            Drawable background = layout.getBackground();
            // The list background copies this layout's solid color, or uses the fallback color
            // resource when the background is not a ColorDrawable.
            int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : ContextCompat.getColor(layout.getContext(), R.color.capa_video_bg);
            Context context = layout.getContext();
            int popupWindowHeight = layout.getPopupWindowHeight();
            CommonListPopWindow commonListPopWindow = new CommonListPopWindow(context);
            // -1 is MATCH_PARENT, so the window spans the full width while its height is the
            // computed popup height.
            commonListPopWindow.setWidth(-1);
            commonListPopWindow.setHeight(popupWindowHeight);
            View view = commonListPopWindow.contentListView;
            ViewGroup.LayoutParams layoutParams = view != null ? view.getLayoutParams() : null;
            if (layoutParams != null) {
                // MATCH_PARENT again, so the list fills the window's height.
                layoutParams.height = -1;
            }
            View view2 = commonListPopWindow.contentListView;
            if (view2 != null) {
                view2.setLayoutParams(layoutParams);
            }
            ListView view3 = commonListPopWindow.contentListView;
            if (view3 != null) {
                view3.setDivider(ContextCompat.getDrawable(context, R.drawable.capa_divider_album_pop_list_black));
            }
            ListView view4 = commonListPopWindow.contentListView;
            if (view4 != null) {
                view4.setDividerHeight((int) b_2.a(1, 1));
            }
            View view5 = commonListPopWindow.contentListView;
            if (view5 != null) {
                view5.setBackgroundColor(color);
            }
            // Assigned before the listeners, config and adapter are applied, so the following
            // steps can read layout.popWindow.
            layout.popWindow = commonListPopWindow;
            commonListPopWindow.onItemSelectedListener = new com.dorbevo.sigma.album.select.widget.AlbumPopItemSelectedListener(layout);
            commonListPopWindow.setOnDismissListener(new AlbumDismissListener(layout));
            MaterialSelectPageCfg materialSelectPageCfg = layout.selectConfig;
            if (materialSelectPageCfg != null) {
                CommonListPopWindow commonListPopWindow2 = layout.popWindow;
                if (commonListPopWindow2 != null) {
                    commonListPopWindow2.selectConfig = materialSelectPageCfg;
                }
            }
            // An adapter set through setAdapter before the window existed is handed over here.
            BaseAdapter baseAdapter = layout.pendingAdapter;
            if (baseAdapter != null) {
                CommonListPopWindow commonListPopWindow3 = layout.popWindow;
                if (commonListPopWindow3 != null) {
                    ListView listView = commonListPopWindow3.contentListView;
                    if (listView != null) {
                        listView.setAdapter(baseAdapter);
                    }
                }
            }
        }
        // Runs on every call, whether the window was just built or reused.
        EventCenter.post(new AlbumEvent(10002));

        layout.post(new h(layout, 13));
    }

    /**
     * Looks up the indicator by id on every call; true turns it 180 degrees and false resets it to
     * 0.
     */
    public final void setIndicatorRotated(boolean rotated) {
        if (rotated) {
            ((ImageView) findViewById(R.id.indicatorIv)).setRotation(180.0f);
        } else {
            ((ImageView) findViewById(R.id.indicatorIv)).setRotation(0.0f);
        }
    }

    /**
     * Goes straight to the live list once the window exists and parks the adapter in
     * pendingAdapter before that. After the window is built, pendingAdapter is no longer updated.
     */
    public final void setAdapter(BaseAdapter baseAdapter) {
        CommonListPopWindow commonListPopWindow = this.popWindow;
        if (commonListPopWindow != null) {
            ListView listView = commonListPopWindow.contentListView;
            if (listView != null) {
                listView.setAdapter(baseAdapter);
            }
        } else {
            this.pendingAdapter = baseAdapter;
        }
    }

    public final void setOnAlbumPopLayoutListener(OnAlbumPopLayoutListener onAlbumPopLayoutListener) {
        this.listener = onAlbumPopLayoutListener;
    }

    public final void setPopupBottomPosition(int position) {
        this.popupBottomPosition = position;
    }

    public final void setSelectConfig(MaterialSelectPageCfg materialSelectPageCfg) {
        this.selectConfig = materialSelectPageCfg;
    }

    public final void setTitle(String str) {
        ((TextView) findViewById(R.id.albumNameTv)).setText(str);
    }

    public AlbumPopLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.capa_material_album_popup_layout, this, true);
        setOnClickListener(new IndexedClickListener(this, 9));
    }

    public AlbumPopLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.capa_material_album_popup_layout, this, true);
        setOnClickListener(new TaggedClickListener(this, 5));
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
