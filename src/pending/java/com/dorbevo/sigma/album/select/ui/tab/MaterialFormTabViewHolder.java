/*
 * Shows one tab's media items in a three-column grid and keeps its adapter's data, load-more state
 * and scrolling in step. The constructor builds the adapter from a MaterialItemProvider that
 * receives this holder as its TabViewCallback, wires that adapter into the recycler view and adds
 * it once to the shared adapters list. setData replaces the adapter's items, notifies the adapter
 * and listener, then turns load-more on or off. scrollItemIntoView scrolls a laid-out item up when
 * its bottom would fall below the screen height less any visible navigation bar and a margin, and
 * the two scroll flags let the timeline listener tell those scrolls from the user's.
 */
package com.dorbevo.sigma.album.select.ui.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.h;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import state.ItemState;

import com.facebook.react.modules.core.b_2;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialSelectBaseAdapter;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.utils.core.SystemPropertyUtils;
import com.lorvodex.widgets.recyclerviewwidget.decoration.GridSpacingItemDecoration;

import e40.a_2;

import handler.ItemCallbacks;

import callback.ItemCallback;
import callback.ItemListener;

import java.util.ArrayList;
import java.util.List;

import model.ItemData;
import model.ItemInfo;
import model.TypedItem;

import provider.MaterialItemProvider;
import provider.TabViewCallback;

import log.LogCategory;
import logging.Logger;

import utils.NavBarUtils;
import utils.RomUtils;

import collection.ListUtils;

import s30.j_2;
import s30.m;

import constants.ListOptions;

public final class MaterialFormTabViewHolder extends RecyclerView.ViewHolder implements TabViewCallback {

    /**
     * 列数
     */
    private static final int SPAN_COUNT = 3;

    /**
     * 间隔
     */
    public static final int SPACING = (int) b_2.a(1, 3);

    /**
     * Found by R.id.mediaRv in the constructor; scrollItemIntoView, loadMore and setData all act
     * on it.
     */
    public MaterialLoadMoreRecyclerView recyclerView;

    /**
     * Expects itemView to contain R.id.mediaRv, and scrollItemIntoView later needs its context to
     * be an Activity because it casts it.
     */
    public MaterialFormTabViewHolder(
            @NonNull View itemView,
            ArrayList<MaterialSelectBaseAdapter> adapters,
            List<? extends ItemData> tabs,
            ItemCallback itemCallback,
            ItemState itemState,
            MaterialLoadMoreRecyclerView.LoadMoreListener loadMoreListener,
            ItemListener listener,
            ItemInfo tabCallback,
            ItemCallbacks itemCallbacks,
            a_2<m> noMediaAction
    ) {
        super(itemView);
        this.tabCallback = tabCallback;
        // Scrolls start out counted as the user's, with the first onScrolled still pending;
        // scrollItemIntoView and setData change these flags later.
        this.isByUserManualScroll = true;
        this.firstOnScrollCallback = true;
        this.currentTab = "";
        // The holder passes itself, so the provider can reach scrollItemIntoView; getAdapter casts
        // adapterLazy.getValue() each time the adapter is needed.
        adapterLazy = new j_2<>(
                new MaterialItemProvider(
                        tabs,
                        itemCallback,
                        itemState,
                        itemCallbacks,
                        this,
                        noMediaAction
                )
        );
        this.listener = listener;
        MaterialLoadMoreRecyclerView rv = itemView.findViewById(R.id.mediaRv);
        this.recyclerView = rv;
        // Bind adapter and recycler view
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Caps the pool at 18 spare views for each view type from 0 to tabs.size() - 1, so with 4
        // tabs the types 0 to 3 each keep up to 18; other view types keep the pool's default
        // limit.
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            recycledViewPool.setMaxRecycledViews(i, 18);
        }
        rv.setRecycledViewPool(recycledViewPool);
        rv.setAdapter(getAdapter());
        // Three columns, and getSpanSize returns 1 for every position, so each item fills exactly
        // one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(rv.getContext(), SPAN_COUNT, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                return 1;
            }
        });
        rv.setLayoutManager(gridLayoutManager);
        // With no item animator, item changes are applied without animation.
        rv.setItemAnimator(null);
        rv.setHasFixedSize(true);
        // The decoration uses the same column count as the layout manager, so its gaps line up
        // with the grid.
        rv.addItemDecoration(new GridSpacingItemDecoration(
                SPAN_COUNT,
                SPACING
        ));
        rv.setLoadMoreListener(loadMoreListener);
        // Only the bottom padding is replaced, with the value from b_2.a(1, 155); the other sides
        // keep their current padding.
        rv.setPadding(rv.getPaddingLeft(), rv.getPaddingTop(), rv.getPaddingRight(), (int) b_2.a(1, 155));
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // The timeline scroll listener is installed only when tabCallback.showTimeline is set;
        // without it nothing sets isByUserManualScroll back to true after scrollItemIntoView
        // clears it.
        if (needShowTimeLineView()) {
            Logger.info("MaterialFormTabViewHolder", "need show timeline view");
            rv.setOnScrollListener(new MaterialLoadMoreRecyclerView.ScrollListener() {
                @Override
                public final void onScrolled() {
                    Logger.info("MaterialFormTabViewHolder", "onScroll called, firstOnScrollCallback is " + firstOnScrollCallback + ", isByUserManualScroll is " + isByUserManualScroll);
                    if (!firstOnScrollCallback && isByUserManualScroll) {
                        Logger.info("MaterialFormTabViewHolder", "matchTimelineShowCondition called, result is false");
                    }
                    // Cleared after every call, so only the first onScrolled after construction or
                    // setData is passed over.
                    firstOnScrollCallback = false;
                }

                @Override
                public final void onScrollStateChanged(int newState) {
                    // Returning to idle ends any scroll started by scrollItemIntoView, so later
                    // scrolls count as the user's again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isByUserManualScroll = true;
                    }
                }
            });
        }
        // contains compares with equals, so the adapter is not added a second time to the shared
        // list.
        if (!adapters.contains(getAdapter())) {
            adapters.add(getAdapter());
        }
    }

    /**
     * Does nothing when there is no layout manager or the position has no laid-out view.
     */
    @Override
    public final void scrollItemIntoView(int position) {
        MaterialLoadMoreRecyclerView rv = recyclerView;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        View view = layoutManager != null ? layoutManager.findViewByPosition(position) : null;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int viewTop = location[1];
            View view2 = itemView;
            Context context = view2.getContext();
            // Throws ClassCastException if the item view's context is not an Activity.
            Activity activity = (Activity) context;
            Point point = new Point();
            Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // If no default display is returned, point keeps its zero size and screenHeight is 0.
            if (defaultDisplay != null) {
                defaultDisplay.getRealSize(point);
            }
            int screenHeight = point.y;
            int viewBottom = view.getHeight() + viewTop;
            // Whether the navigation bar currently takes up screen space
            boolean navBarShown;
            // Each check that rules the bar out sets navBarShown to false and leaves the labeled
            // block; only when none applies is the answer taken from comparing real and app
            // display metrics.
            check:
            {
                // A zero bar height means there is no bar to leave room for.
                if (NavBarUtils.getNavBarHeight(context) == 0) {
                    navBarShown = false;
                    break check;
                }
                if ((Boolean) RomUtils.isNavBarMinRom.getValue()
                        && Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0) != 0) {
                    navBarShown = false;
                    break check;
                }
                if ((Boolean) RomUtils.isForceFsgNavBarRom.getValue()
                        && Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                    // Drops the first character of the property and parses the rest, so a
                    // remainder of 13 gives 13; if the property is missing, empty or not numeric,
                    // version stays -1, which is below 12, so the bar counts as hidden.
                    String versionName = SystemPropertyUtils.INSTANCE.getProperty("ro.miui.ui.version.name", null);
                    int version = -1;
                    if (versionName != null && versionName.length() != 0) {
                        try {
                            version = Integer.parseInt(versionName.substring(1));
                        } catch (Exception e) {
                            Logger.error(LogCategory.COMMON_LOG, "RomUtil", e);
                        }
                    }
                    if (version < 12) {
                        navBarShown = false;
                        break check;
                    }
                }
                if ((Boolean) RomUtils.isNavGestureRom.getValue()
                        && Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) != 0) {
                    navBarShown = false;
                    break check;
                }
                if ((Boolean) RomUtils.isHideBarRom.getValue()) {
                    boolean settingOff;
                    // The two-argument getInt throws when the setting is absent; that case counts
                    // as not off, so the remaining checks still run.
                    try {
                        settingOff = Settings.Global.getInt(context.getContentResolver(),
                                "navigationbar_hide_bar_enabled") == 0;
                    } catch (Settings.SettingNotFoundException e) {
                        settingOff = false;
                    }
                    if (settingOff) {
                        navBarShown = false;
                        break check;
                    }
                }
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics realMetrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                int realHeight = realMetrics.heightPixels;
                int realWidth = realMetrics.widthPixels;
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // Shown when the bar fits in the gap between real and app heights and the app area
                // is smaller in some dimension; real height 2400, app height 2280 and bar height
                // 120 give 120 + 2280 <= 2400 with a difference of 120, so true.
                navBarShown = NavBarUtils.getNavBarHeight(context) + height <= realHeight
                        && (realWidth - width > 0 || realHeight - height > 0);
            }
            // How far the view's bottom passes the screen height less the bar (if shown) and the
            // margin from b_2.a(1, 142); with screen height 2400, a shown bar of 120, a margin of
            // 400 and a view bottom of 2000, the limit is 1880 and the list scrolls by 120.
            int overflow = viewBottom - (screenHeight - (navBarShown ? NavBarUtils.getNavBarHeight(context) : 0) - (int) b_2.a(1, 142));
            if (overflow > 0) {
                // Cleared before scrolling so the timeline listener sees a programmatic scroll;
                // its onScrollStateChanged sets it back once the scroll goes idle.
                isByUserManualScroll = false;
                MaterialLoadMoreRecyclerView rv2 = recyclerView;
                // Scrolls vertically over 600 ms; a null interpolator leaves the curve to the
                // recycler view.
                rv2.smoothScrollBy(0, overflow, null, 600);
            }
        }
    }

    /**
     * False only from a scrollItemIntoView scroll until the list next goes idle.
     */
    public boolean isByUserManualScroll;

    /**
     * True until the timeline listener's first onScrolled after construction or setData.
     */
    public boolean firstOnScrollCallback;

    public final void loadMore() {
        Logger.debug("MaterialFormTabViewHolder", "loadMore() called");
        // Posts h(this, 11) to the recycler view, so it runs later on the view's thread rather
        // than inside the current call.
        recyclerView.post(new h(this, 11));
    }

    /**
     * Its showTimeline flag decides in the constructor whether the timeline scroll listener is
     * installed.
     */
    public final ItemInfo tabCallback;

    public final boolean needShowTimeLineView() {
        Logger.info("MaterialFormTabViewHolder", "needShowTimeLineView called, result is " + tabCallback.showTimeline);
        return tabCallback.showTimeline;
    }

    public String currentTab = "";

    /**
     * Sets the adapter's currentTab; the holder's own currentTab field is set only by setData.
     */
    public final void setCurrentTab(@NonNull String tabType) {
        Logger.debug("MaterialFormTabViewHolder", "setCurrentTab() called with: tabType = " + tabType);
        getAdapter().currentTab = tabType;
    }

    /**
     * Notified through onDataChanged after each setData, once the adapter has been refreshed; may
     * be null.
     */
    public ItemListener listener;

    public final j_2 adapterLazy;

    public final void setData(boolean isFeedsPage, @NonNull ArrayList<TypedItem> items, int pageType, @NonNull String currentTab) {
        Logger.info("MaterialFormTabViewHolder", "setData called, list length is " + items.size() + ", pageType is " + pageType + "， currentTab is " + currentTab);
        // Stored first because the load-more decision below reads this field.
        this.currentTab = currentTab;
        MaterialSelectBaseAdapter adapter = getAdapter();
        Logger.debug("CapaAlbumBaseAdapter", "setDataSource() called with: dataLength = " + items.size() + ", pageType = " + pageType);
        // Cleared and refilled in place, so the adapter keeps the same dataList instance.
        adapter.dataList.clear();
        adapter.dataList.addAll(items);
        // initialCount is the item count capped at 15: 40 items give 15, 7 give 7 and an empty
        // list gives 0.
        int size = adapter.dataList.size();
        if (size > 15) {
            size = 15;
        }
        adapter.initialCount = size;
        // An empty list runs the adapter's emptyAction, if one is set, before the grid is
        // refreshed.
        if (size == 0) {
            a_2<m> emptyAction = adapter.emptyAction;
            if (emptyAction != null) {
                emptyAction.invoke();
            }
        }
        adapter.notifyDataSetChanged();
        ListUtils.process(items, ListOptions.DEFAULT);
        ItemListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDataChanged();
        }
        // Load-more is turned off only on a feeds page when m7.a_2.e(currentTab, "live_photo")
        // holds; otherwise it is turned on and loadMore is posted right away.
        if (m7.a_2.e(this.currentTab, "live_photo") && isFeedsPage) {
            recyclerView.setLoadMoreEnable(false);
        } else {
            recyclerView.setLoadMoreEnable(true);
            loadMore();
        }
        // Reset so the timeline listener passes over the first onScrolled that follows the new
        // data.
        firstOnScrollCallback = true;
    }

    /**
     * Casts whatever adapterLazy.getValue() returns to MaterialSelectBaseAdapter.
     */
    public final MaterialSelectBaseAdapter getAdapter() {
        return (MaterialSelectBaseAdapter) adapterLazy.getValue();
    }
}
