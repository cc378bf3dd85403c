/*
 * Wraps another RecyclerView adapter and adds one footer row after its items to show load-more
 * status. The footer is counted only while the wrapped adapter has items and loadState is not
 * IDLE. It gets view type Integer.MAX_VALUE, which onCreateViewHolder turns into a
 * LoadMoreViewHolder, while every other position and holder is forwarded to the wrapped adapter.
 * An observer registered in the constructor relays the wrapped adapter's change events and updates
 * the footer, and setLoadState notifies the footer's insertion, removal or change.
 * unregisterObserver detaches that observer from the wrapped adapter.
 */
package com.sellafen.slytherin.biz_common.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.camera.core.u_2;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sellafen.slytherin.biz_common.R$id;
import com.sellafen.slytherin.biz_common.R$layout;

import java.util.List;

import me.simple.fwtv.FontWeightTextView;

import listener.ViewClickListener;

import kotlin.jvm.functions.Function0;

import enums.EnumEntries;
import enums.EnumEntriesList;

import unit.Unit;

public final class LoadMoreWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the footer's Lottie animation and text views, found by id in the inflated
     * common_view_load_more layout.
     */
    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public final LottieAnimationView loadingAnim;
        public final FontWeightTextView loadMoreText;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            this.loadingAnim = (LottieAnimationView) itemView.findViewById(R$id.load_more_anim_view);
            this.loadMoreText = (FontWeightTextView) itemView.findViewById(R$id.load_more_tv);
        }
    }

    /**
     * Relays the wrapped adapter's notifications with unchanged positions, which line up because
     * the footer comes after every wrapped item.
     */
    public final RecyclerView.AdapterDataObserver dataObserver;
    public Function0<Unit> loadMoreCallback;
    /**
     * Starts IDLE; any other state shows the footer once the wrapped adapter has items.
     */
    public LoadState loadState;
    /**
     * Set in onAttachedToRecyclerView and cleared on detach or in unregisterObserver; isScrollable
     * reads it.
     */
    public RecyclerView recyclerView;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    public enum LoadState {
        IDLE,
        LOADING,
        ERROR,
        NO_MORE;

        private static final EnumEntries<LoadState> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<LoadState> getEntries() {
            return $ENTRIES;
        }
    }

    public LoadMoreWrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.loadState = LoadState.IDLE;
        this.dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onChanged() {
                LoadMoreWrapperAdapter.this.notifyDataSetChanged();
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onItemRangeChanged(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                LoadMoreWrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onItemRangeInserted(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = LoadMoreWrapperAdapter.this;
                // The footer sits right after the wrapped items and must be refreshed, or inserted
                // when the list was empty before
                if (loadMoreWrapperAdapter.wrappedAdapter.getItemCount() > 0 && loadMoreWrapperAdapter.isLoadingState(loadMoreWrapperAdapter.loadState)) {
                    // Example with LOADING: inserting 3 items into an empty list gives a count of
                    // 3, equal to itemCount, so the footer is inserted at 3; adding 3 to 5
                    // existing items gives 8, so the footer at position 8 is rebound instead.
                    if (loadMoreWrapperAdapter.wrappedAdapter.getItemCount() == itemCount) {
                        loadMoreWrapperAdapter.notifyItemInserted(itemCount);
                    } else {
                        loadMoreWrapperAdapter.notifyItemChanged(loadMoreWrapperAdapter.wrappedAdapter.getItemCount());
                    }
                }
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
            public final void onItemRangeRemoved(int positionStart, int itemCount) {
                LoadMoreWrapperAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
                LoadMoreWrapperAdapter loadMoreWrapperAdapter = LoadMoreWrapperAdapter.this;
                // If items remain, the footer now sits at the new count and is rebound. If the
                // list became empty, the footer is no longer counted; having shifted down to
                // position 0 after the removal, it is removed there. Example: removing both of 2
                // items while LOADING takes getItemCount from 3 to 0.
                if (loadMoreWrapperAdapter.wrappedAdapter.getItemCount() > 0 && loadMoreWrapperAdapter.isLoadingState(loadMoreWrapperAdapter.loadState)) {
                    loadMoreWrapperAdapter.notifyItemChanged(loadMoreWrapperAdapter.wrappedAdapter.getItemCount());
                } else if (loadMoreWrapperAdapter.wrappedAdapter.getItemCount() == 0 && loadMoreWrapperAdapter.isLoadingState(loadMoreWrapperAdapter.loadState)) {
                    loadMoreWrapperAdapter.notifyItemRemoved(0);
                }
            }
        };
        // Registering here means the wrapper follows the wrapped adapter from construction until
        // unregisterObserver.
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Configures the footer for loadState. LOADING shows the animation, NO_MORE shows end text or
     * collapses the row, and ERROR shows retry text with a click listener. IDLE changes nothing,
     * as the footer is not counted then.
     */
    public final void bindLoadMoreViewHolder(LoadMoreViewHolder holder) {
        switch (this.loadState) {
            case LOADING:
                // -2 is WRAP_CONTENT; visibility 0 and 8 are VISIBLE and GONE.
                setItemHeight(holder, -2);
                holder.itemView.setVisibility(0);
                holder.loadingAnim.setVisibility(0);
                LottieAnimationView loadingAnim = holder.loadingAnim;
                if (!loadingAnim.f()) {
                    loadingAnim.h();
                }
                holder.loadMoreText.setVisibility(8);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                break;
            case NO_MORE:
                holder.loadingAnim.setVisibility(8);
                holder.loadingAnim.b();
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                // The end text appears only when the list can scroll.
                if (isScrollable()) {
                    setItemHeight(holder, -2);
                    holder.itemView.setVisibility(0);
                    holder.loadMoreText.setVisibility(0);
                    holder.loadMoreText.setText("没有更多数据了~");
                    break;
                } else {
                    // The list does not scroll, so the footer is collapsed
                    setItemHeight(holder, 0);
                    holder.itemView.setVisibility(8);
                    holder.loadMoreText.setVisibility(8);
                    // Any exception thrown while posting to the footer view is ignored so binding
                    // finishes.
                    try {
                        holder.itemView.post(new u_2(this, holder, 8));
                    } catch (Exception unused) {
                    }
                    break;
                }
            case ERROR:
                setItemHeight(holder, -2);
                holder.itemView.setVisibility(0);
                holder.loadingAnim.setVisibility(8);
                holder.loadingAnim.b();
                holder.loadMoreText.setVisibility(0);
                holder.loadMoreText.setText("加载失败，点击重试");
                // ERROR is the only state that leaves the footer clickable; LOADING and NO_MORE
                // clear the listener.
                holder.itemView.setOnClickListener(new ViewClickListener(this, 2));
                break;
            default:
                break;
        }
    }

    /**
     * True for LOADING, ERROR and NO_MORE alike, so in effect it tells whether the footer is
     * shown.
     */
    public final boolean isLoadingState(LoadState state) {
        return state != LoadState.IDLE;
    }

    /**
     * Returns true without a RecyclerView. Otherwise the first NestedScrollView ancestor decides:
     * it counts as scrollable when it has no child or when its first child is measured taller than
     * it, e.g. a child of 1200 in an 800-high view. Without such an ancestor, the RecyclerView's
     * vertical scroll range is compared with its height.
     */
    public final boolean isScrollable() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            return true;
        }
        ViewParent parent = recyclerView.getParent();
        while (true) {
            View view = null;
            if (parent == null) {
                break;
            }
            if (parent instanceof NestedScrollView) {
                NestedScrollView nestedScrollView = (NestedScrollView) parent;
                View childAt = nestedScrollView.getChildAt(0);
                return childAt == null ? true : childAt.getMeasuredHeight() > nestedScrollView.getHeight();
            }
            if (parent instanceof View) {
                view = (View) parent;
            }
            // A parent that is not a View ends the walk.
            parent = view != null ? view.getParent() : null;
        }
        return recyclerView.computeVerticalScrollRange() > recyclerView.getHeight();
    }

    /**
     * Writes layout params only when they exist and differ, so an unchanged height does not
     * request a new layout.
     */
    public final void setItemHeight(LoadMoreViewHolder loadMoreViewHolder, int height) {
        ViewGroup.LayoutParams layoutParams = loadMoreViewHolder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams.height != height) {
            layoutParams.height = height;
            loadMoreViewHolder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Any exception from unregistering, such as for an observer that was already removed, is
     * ignored, so this can be called more than once.
     */
    public final void unregisterObserver() {
        this.recyclerView = null;
        try {
            this.wrappedAdapter.unregisterAdapterDataObserver(this.dataObserver);
        } catch (Exception unused) {
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Example: 10 items and LOADING give 11; 10 items and IDLE give 10; 0 items give 0 in any
        // state.
        int itemCount = this.wrappedAdapter.getItemCount();
        if (this.wrappedAdapter.getItemCount() <= 0 || !isLoadingState(this.loadState)) {
            return itemCount;
        }
        return itemCount + 1;
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Positions at or past the wrapped count belong to the footer; the wrapped adapter must
        // not use Integer.MAX_VALUE as its own view type, or onCreateViewHolder would build a
        // footer for it.
        return position >= this.wrappedAdapter.getItemCount() ? Integer.MAX_VALUE : this.wrappedAdapter.getItemViewType(position);
    }

    /**
     * The new state is stored even with no items, but no event is sent then because the footer is
     * not counted. Example with 5 items: IDLE to LOADING inserts at 5, LOADING to NO_MORE changes
     * 5, and NO_MORE to IDLE removes 5.
     */
    public final void setLoadState(LoadState newState) {
        LoadState loadState = this.loadState;
        if (loadState == newState) {
            return;
        }
        this.loadState = newState;
        int itemCount = this.wrappedAdapter.getItemCount();
        if (itemCount == 0) {
            return;
        }
        boolean oldShown = isLoadingState(loadState);
        boolean newShown = isLoadingState(newState);
        if (!oldShown && newShown) {
            notifyItemInserted(itemCount);
        } else if (oldShown && !newShown) {
            notifyItemRemoved(itemCount);
        } else {
            if (!oldShown || !newShown) {
                return;
            }
            notifyItemChanged(itemCount);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Keeps the RecyclerView for isScrollable and forwards the attach to the wrapped adapter.
        this.recyclerView = recyclerView;
        this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            bindLoadMoreViewHolder((LoadMoreViewHolder) holder);
        } else {
            this.wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
        this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        // Footer holders are not forwarded, since the wrapped adapter did not create them.
        if (!(viewHolder instanceof LoadMoreViewHolder)) {
            this.wrappedAdapter.onViewAttachedToWindow(viewHolder);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Footer holders are handled here, and only other holders reach the wrapped adapter.
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).loadingAnim.b();
        } else {
            this.wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).loadingAnim.b();
        } else {
            this.wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the footer type is inflated here; every other type is created by the wrapped
        // adapter.
        if (viewType != Integer.MAX_VALUE) {
            return this.wrappedAdapter.onCreateViewHolder(viewGroup, viewType);
        }
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R$layout.common_view_load_more, viewGroup, false);
        return new LoadMoreViewHolder(viewInflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Same routing as the two-argument bind; payloads are used only for wrapped items.
        if (holder instanceof LoadMoreViewHolder) {
            bindLoadMoreViewHolder((LoadMoreViewHolder) holder);
        } else {
            this.wrappedAdapter.onBindViewHolder(holder, position, payloads);
        }
    }
}
