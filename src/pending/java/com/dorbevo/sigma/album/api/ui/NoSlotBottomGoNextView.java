/*
 * Shows the selected media as a horizontal strip that can be reordered by dragging, above a
 * go-next button, and reports user actions through a SelectPage.Listener. The constructor inflates
 * the layout, caches its child views, and attaches the adapter, spacing decoration and
 * ItemTouchHelper to the strip. Drags report position pairs to onItemMove. replaceItems swaps the
 * adapter's contents through a DiffUtil pass. The go-next button, armed by setGoNextEnabled, hands
 * the adapter's list to onGoNext. Most SelectPage queries answer with fixed values.
 */
package com.dorbevo.sigma.album.api.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import select.SelectPage;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;
import com.dorbevo.sigma.camvault.R;
import com.lorvodex.utils.core.DisplayUtils;
import com.lorvodex.utils.core.ResUtils;

import callbacks.ItemCallback;

import java.util.LinkedList;

import logging.Logger;

import utils.FeedbackUtils;
import utils.TrackUtils;

import listeners.ViewClickListener;
import listeners.GoNextClickListener;

import runnables.ScrollRunnable;
import adapters.AdapterFactory;

import core.Lazy;

import app.tracking.TrackEvent;

import tracking.TrackModel;

public class NoSlotBottomGoNextView extends RelativeLayout implements SelectPage {

    /**
     * Supplies the strip's adapter. Every access goes through getSelectedAdapter, and the
     * constructor installs the adapter on the RecyclerView.
     */
    public final Lazy selectedAdapterLazy;

    public SelectPage.Listener mListener;

    public MaterialSelectPageCfg config;

    public View contentView;

    public RecyclerView itemSelectedRv;

    public TextView itemSelectTipsTv;

    public LinearLayout bottomContainer;

    public TextView virtualImageGoNextTv;

    public TextView goNextTvV2;

    public RelativeLayout virtualGoNextLayout;

    public TextView virtualImageGoNextTv859;
    /**
     * After a go-next click this holds the adapter's items list itself, not a copy, so a later
     * replaceItems, which clears and refills that list in place, changes what it holds.
     */
    public LinkedList<Item> selectedItems;

    public final class BottomItemDecoration extends RecyclerView.ItemDecoration {
        public BottomItemDecoration() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applies the same horizontal gap on both sides of every item, so neighbouring items
            // sit two gaps apart.
            outRect.left = DisplayUtils.getDimensionPx(NoSlotBottomGoNextView.this.getContext(), R.dimen.xhs_theme_dimension_4);
            outRect.right = DisplayUtils.getDimensionPx(NoSlotBottomGoNextView.this.getContext(), R.dimen.xhs_theme_dimension_4);
        }
    }

    public final class TouchCallback extends ItemTouchHelper.Callback {
        public TouchCallback() {
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Undoes the 1.1 scale set in onSelectedChanged over 100 ms once the drag ends.
            ViewCompat.animate(viewHolder.itemView).setDuration(100L).scaleX(1.0f).scaleY(1.0f).start();
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            FeedbackUtils.performFeedback(NoSlotBottomGoNextView.this.getContext());
            // 15 combines up, down, left and right as drag directions. Swipe flags are 0, so
            // swiping never starts and onSwiped stays empty. Feedback fires each time the helper
            // asks for these flags.
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Despite its name, height here is the item's bottom edge after the drag offset is
            // applied.
            float top = viewHolder.itemView.getTop() + dY;
            float height = viewHolder.itemView.getHeight() + top;
            // Keep the dragged item inside the list vertically
            if (top < 0.0f) {
                // Above the top edge the vertical offset is dropped entirely rather than pinned to
                // the edge. For example, top 20 with dY -30 gives -10, so dY becomes 0 and the
                // item stays on its resting row.
                dY = 0.0f;
            } else if (height > recyclerView.getHeight()) {
                // Pins the bottom to the list's bottom edge. With list height 200, item height
                // 150, top 20 and dY 50, the bottom would be 220, so dY becomes 200 - 150 - 20 =
                // 30.
                dY = (recyclerView.getHeight() - viewHolder.itemView.getHeight()) - viewHolder.itemView.getTop();
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder dest) {
            int layoutPosition = source.getLayoutPosition();
            int layoutPosition2 = dest.getLayoutPosition();
            SelectPage.Listener mListener = NoSlotBottomGoNextView.this.getMListener();
            if (mListener == null) {
                return true;
            }
            // Only reports the from and to layout positions; nothing here reorders the adapter.
            // true is returned even with no listener, so the helper treats the move as done.
            mListener.onItemMove(layoutPosition, layoutPosition2);
            return true;
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // State 0 is the idle state, reached when a drag is released. Any active state scales
            // the picked item up to 1.1.
            if (actionState == 0) {
                return;
            }
            if (viewHolder != null) {
                ViewCompat.animate(viewHolder.itemView).setDuration(100L).scaleX(1.1f).scaleY(1.1f).start();
            }
        }

        @Override // androidx.recyclerview.widget.ItemTouchHelper.Callback
        public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    public NoSlotBottomGoNextView(Context context) {
        this(context, null, 0);
    }

    public static void handleGoNextClick(NoSlotBottomGoNextView view) {
        TextView goNextBtn = view.getGoNextBtn();
        // The button's selected state, set by setGoNextEnabled, gates the click. A press on an
        // unselected button only reapplies the dimmed 0.4 alpha.
        if (goNextBtn != null && goNextBtn.isSelected()) {
            view.onNextClicked();
        } else {
            TextView goNextBtnAgain = view.getGoNextBtn();
            if (goNextBtnAgain != null) {
                goNextBtnAgain.setAlpha(0.4f);
            }
        }
    }

    /**
     * Resolves the go-next button, and on every call hides virtualImageGoNextTv (8 is GONE) and
     * shows virtualImageGoNextTv859 (0 is VISIBLE), which is the view returned. Calling it from
     * setGoNextEnabled or setGoNextText therefore also switches which button is visible.
     */
    private final TextView getGoNextBtn() {
        TextView nextBtn = this.virtualImageGoNextTv;
        if (nextBtn != null) {
            nextBtn.setVisibility(8);
        }
        TextView nextBtnAlt = this.virtualImageGoNextTv859;
        if (nextBtnAlt != null) {
            nextBtnAlt.setVisibility(0);
        }
        return this.virtualImageGoNextTv859;
    }

    private final NoSlotBottomGoNextViewAdapter getSelectedAdapter() {
        return (NoSlotBottomGoNextViewAdapter) this.selectedAdapterLazy.getValue();
    }

    public TrackEvent getCustomTrack() {
        return TrackUtils.buildTrack(TrackModel.NoteType.short_note, "default_source_page", "default_capa_source_page");
    }

    public final void onNextClicked() {
        Logger.info("NoSlotBottomGoNextView", "点击下一步");
        // The tracking event is sent even when no listener is set to receive the list.
        getCustomTrack().send();
        LinkedList<Item> items = getSelectedAdapter().items;
        this.selectedItems = items;
        if (items != null) {
            SelectPage.Listener mListener = getMListener();
            if (mListener != null) {
                mListener.onGoNext(items);
            }
        }
    }

    public final boolean replaceItems(LinkedList<Item> list) {
        // This is compared before the replacement. An adapter holding 2 items that receives a list
        // of 3 triggers the posted runnable, while a reorder of the same 3 does not. list must not
        // be null.
        boolean hasMoreItems = getSelectedAdapter().getItemCount() < list.size();
        NoSlotBottomGoNextViewAdapter selectedAdapter = getSelectedAdapter();
        selectedAdapter.listUpdated = true;
        // The old contents are snapshotted into oldItems before items is cleared, since the diff
        // callback compares the two lists.
        selectedAdapter.oldItems.clear();
        selectedAdapter.oldItems.addAll(selectedAdapter.items);
        selectedAdapter.items.clear();
        selectedAdapter.items.addAll(list);
        DiffUtil.calculateDiff(selectedAdapter.new DiffCallback(selectedAdapter.oldItems, selectedAdapter.items)).dispatchUpdatesTo(selectedAdapter);
        // The flag is set to true before the diff and read back only after the updates are
        // dispatched, so the returned value is its state after that pass.
        boolean listUpdated = selectedAdapter.listUpdated;
        if (hasMoreItems) {
            View view = this.itemSelectedRv;
            if (view != null) {
                view.post(new ScrollRunnable(this, 8));
            }
        }
        return listUpdated;
    }

    public final void setGoNextEnabled(boolean isEnabled) {
        TextView goNextBtn = getGoNextBtn();
        if (goNextBtn != null) {
            // The selected state drives handleGoNextClick. Alpha 1.0 versus 0.4 gives the enabled
            // or dimmed look, and the wrapping layout is enabled alongside the button.
            goNextBtn.setSelected(isEnabled);
        }
        RelativeLayout relativeLayout = this.virtualGoNextLayout;
        if (relativeLayout != null) {
            relativeLayout.setEnabled(isEnabled);
        }
        TextView goNextBtnAgain = getGoNextBtn();
        if (goNextBtnAgain != null) {
            goNextBtnAgain.setAlpha(isEnabled ? 1.0f : 0.4f);
        }
    }

    public final void setGoNextText(String text) {
        LinearLayout linearLayout = this.bottomContainer;
        // 0 is View.VISIBLE. While bottomContainer shows, the text goes to the 859 button;
        // otherwise it goes to goNextTvV2.
        if (linearLayout != null && linearLayout.getVisibility() == 0) {
            TextView goNextBtn = getGoNextBtn();
            if (goNextBtn != null) {
                goNextBtn.setText(text);
            }
        } else {
            TextView textView2 = this.goNextTvV2;
            if (textView2 != null) {
                textView2.setText(text);
            }
        }
    }

    @Override // select.SelectPage
    public boolean canSelectMore(LinkedList<Item> linkedList) {
        // These SelectPage answers are fixed. The view never accepts more selections, reports a
        // bottom padding of 200, has no position for any item, is always enabled and sets no
        // selection limit.
        return false;
    }

    @Override // select.SelectPage
    public void applyConfig(MaterialSelectPageCfg config) {
        setConfig(config);
    }

    public MaterialSelectPageCfg getConfig() {
        return this.config;
    }

    public SelectPage.Listener getMListener() {
        return this.mListener;
    }

    @Override // select.SelectPage
    public int getRecyclerViewBottomPadding() {
        return 200;
    }

    public final LinkedList<Item> getSelectedItems() {
        return this.selectedItems;
    }

    @Override // select.SelectPage
    public final Integer getItemPosition(Item item) {
        return null;
    }

    @Override // select.SelectPage
    public boolean isAlwaysEnabled() {
        return true;
    }

    @Override // select.SelectPage
    public boolean isSelectionLimited() {
        return false;
    }

    @Override // select.SelectPage
    public final void onItemChecked(Item item, boolean checked) {
    }

    public void setConfig(MaterialSelectPageCfg materialSelectPageCfg) {
        this.config = materialSelectPageCfg;
    }

    public void setMListener(SelectPage.Listener listener) {
        this.mListener = listener;
    }

    @Override // select.SelectPage
    public void setOnItemInteractListener(SelectPage.Listener listener) {
        setMListener(listener);
    }

    public final void setSelectedItems(LinkedList<Item> linkedList) {
        this.selectedItems = linkedList;
    }

    public NoSlotBottomGoNextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NoSlotBottomGoNextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.selectedAdapterLazy = new Lazy<>(new AdapterFactory(context, 3));
        // Default configuration, kept until applyConfig supplies one.
        this.config = new MaterialSelectPageCfg(null, null, null, 0, false, 0, 0.0f, 0.0f, false, null, 0.0f, 0, 0, null, 0, null, null, null, null, null, null, null, null, null, null, false, null, null, 268435455, null);
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.capa_no_slot_bottom_go_next_view, this, true);
        this.contentView = rootView;
        this.itemSelectedRv = rootView != null ? (RecyclerView) rootView.findViewById(R.id.itemSelectedRv) : null;
        this.bottomContainer = rootView != null ? (LinearLayout) rootView.findViewById(R.id.bottomContainer) : null;
        if (rootView != null) {
            rootView.findViewById(R.id.bottomContainerV2);
        }
        this.itemSelectTipsTv = rootView != null ? (TextView) rootView.findViewById(R.id.itemSelectTipsTv) : null;
        this.virtualImageGoNextTv = rootView != null ? (TextView) rootView.findViewById(R.id.virtualImageGoNextTv) : null;
        this.virtualImageGoNextTv859 = rootView != null ? (TextView) rootView.findViewById(R.id.virtualImageGoNextTv_859) : null;
        RelativeLayout relativeLayout = rootView != null ? (RelativeLayout) rootView.findViewById(R.id.rl_virtual_go_next) : null;
        this.virtualGoNextLayout = relativeLayout;
        if (relativeLayout != null) {
            // The wrapping layout starts disabled and stays so until setGoNextEnabled(true).
            relativeLayout.setEnabled(false);
        }
        this.goNextTvV2 = rootView != null ? (TextView) rootView.findViewById(R.id.goNextTvV2) : null;
        RelativeLayout relativeLayout2 = this.virtualGoNextLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setOnClickListener(new ViewClickListener(this, 9));
        }
        TextView textView = this.goNextTvV2;
        if (textView != null) {
            textView.setOnClickListener(new GoNextClickListener(this, 5));
        }
        String tipsText = ResUtils.getString(R.string.capa_need_update_photos, 15);
        TextView textView2 = this.itemSelectTipsTv;
        if (textView2 != null) {
            textView2.setText(tipsText);
        }
        RecyclerView recyclerView = this.itemSelectedRv;
        if (recyclerView != null) {
            recyclerView.setAdapter(getSelectedAdapter());
            // Orientation 0 is horizontal, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
            recyclerView.addItemDecoration(new BottomItemDecoration());
            // Drag handling comes from TouchCallback, which reports moves through the listener
            // later set with setOnItemInteractListener.
            new ItemTouchHelper(new TouchCallback()).attachToRecyclerView(recyclerView);
        }
        getSelectedAdapter().itemCallback = new ItemCallback(this);
    }
}
