/*
 * Holds one live-photo page of a RecyclerView preview and the views and state that callers assign
 * to its public fields: the item, the play view, the mute icon, the label and the live-photo flag.
 * transform hands the play view and its cover image to PreviewTransition.start with a progress
 * value. adjustMuteIcon pins the mute icon to the bottom end, either at once or through a 300 ms
 * ValueAnimator that MarginUpdateListener applies frame by frame. updateLivePhotoLabel switches
 * the label and the icon's visibility, and onDestroy ends the loaders and the play view.
 */
package com.dorbevo.sigma.album.preview.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.content.res.Resources;
import android.util.TypedValue;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.live.view.LivePhotoPlayView;
import com.dorbevo.sigma.album.preview.view.CoordinateInfo;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewTransformListener;
import com.dorbevo.sigma.album.preview.view.SmartTouchLayout;
import com.dorbevo.sigma.camvault.R;
import transition.PreviewTransition;
import album.MaterialSelectState;
import host.AdapterHost;
import io.reactivex.disposables.CompositeDisposable;
import res.ResUtils;
import logging.Logger;
import viewcallback.BgViewFactory;
import viewcallback.ViewAction;
import viewext.ViewExtensions;

import java.util.Collection;

public final class LivePhotoItemHolder extends RecyclerView.ViewHolder implements MaterialPreviewTransformListener {
    public static final int DEFAULT_VALUE = 0;
    public final View rootView;
    public LivePhotoPlayView playView;
    public ImageView muteIcon;
    public TextView labelView;
    /**
     * Both loaders are disposed together in onDestroy; with RxJava, a disposed CompositeDisposable
     * also disposes anything added to it afterwards, so work added later will not run.
     */
    public CompositeDisposable firstLoader = new CompositeDisposable();
    public CompositeDisposable secondLoader = new CompositeDisposable();
    public boolean autoPlayEnabled = true;
    public Item item;
    /**
     * onDestroy removes this runnable only from playView's queue, so it is cancelled there only if
     * it was posted on playView.
     */
    public Runnable pendingRunnable;
    public boolean isLivePhoto;
    public String label = "";
    public int currentIndex = DEFAULT_VALUE - 1;

    public LivePhotoItemHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }

    @Override
    public void transform(MaterialPreviewActivity activity, CoordinateInfo coordinateInfo, AdapterHost cache, float progress) {
        Logger.debug("LivePhotoItemHolder", "scaleToOpen() called with: activity = " + activity + ", coordinateInfo = " + coordinateInfo + ", cache = " + cache + ", scale = " + progress);
        Item item = this.item;
        if (item == null) {
            return;
        }
        View view = this.playView;
        if (view == null) {
            return;
        }
        ImageView coverView = (ImageView) view.findViewById(R.id.coverView);
        BgViewFactory bgViewFactory = new BgViewFactory(coverView, 4);
        ViewAction viewAction = new ViewAction(coverView, 6);
        LivePhotoPlayView livePhotoPlayView = this.playView;
        if (livePhotoPlayView == null) {
            livePhotoPlayView = null;
        }
        PreviewTransition.start(activity, livePhotoPlayView, coordinateInfo, cache, progress, item, bgViewFactory, viewAction);
    }

    /**
     * Does nothing unless isLivePhoto is true and muteIcon is either null or visible, so a hidden
     * icon keeps its old margin until it is shown and this is called again.
     */
    public final void adjustMuteIcon(boolean animate) {
        Integer currentMargin;
        Integer marginValue;
        if (this.isLivePhoto) {
            ImageView imageView = this.muteIcon;
            if (!(imageView != null && imageView.getVisibility() != View.VISIBLE)) {
                Item item = this.item;
                int itemHeight = 0;
                int itemWidth = item == null ? 0 : item.width;
                Item item2 = this.item;
                if (item2 != null) {
                    itemHeight = item2.height;
                }
                LivePhotoPlayView livePhotoPlayView = this.playView;
                if (livePhotoPlayView == null) {
                    livePhotoPlayView = null;
                }
                // Measured sizes are zero until playView has been through a measure pass, so
                // results depend on calling this after layout.
                int measuredWidth = livePhotoPlayView.getMeasuredWidth();
                LivePhotoPlayView livePhotoPlayView2 = this.playView;
                if (livePhotoPlayView2 == null) {
                    livePhotoPlayView2 = null;
                }
                int measuredHeight = livePhotoPlayView2.getMeasuredHeight();
                Logger.debug("LivePhotoItemHolder", new StringBuilder("adjustMuteIconLocation() width is ").append(itemWidth).append(", height is ").append(itemHeight).append(", viewWidth is ").append(measuredWidth).append(",  viewHeight is ").append(measuredHeight).toString());
                float padding = 16;
                // margin that keeps the icon inside the displayed content area
                int centeredMargin = (int) ((measuredHeight - (float) itemHeight / itemWidth * measuredWidth) / 2) + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().getDisplayMetrics());
                // The selected items the preview's bottom bar shows.
                Collection items = MaterialSelectState.previewItems;
                // 148dp when there are selected items and 72dp when the collection is null or
                // empty; with density 3 that is 444 or 216 px before padding is added.
                int baseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items == null || items.isEmpty() ? 72 : 148, Resources.getSystem().getDisplayMetrics());
                int extraMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, Resources.getSystem().getDisplayMetrics());
                ImageView imageView2 = this.muteIcon;
                ViewGroup.LayoutParams layoutParams = imageView2 == null ? null : imageView2.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
                if (layoutParams2 != null) {
                    // bottom | end
                    layoutParams2.gravity = Gravity.BOTTOM | Gravity.END;
                }
                int minMargin = baseMargin + extraMargin;
                if (layoutParams2 != null) {
                    currentMargin = Integer.valueOf(layoutParams2.bottomMargin);
                } else {
                    currentMargin = null;
                }
                // The larger value wins, so the icon sits at least minMargin above the bottom; in
                // the example, 548 beats 216 + 48 = 264 and 444 + 48 = 492.
                int max = Math.max(centeredMargin, minMargin);
                // Animates only when asked to and only when the icon has FrameLayout params whose
                // current bottom margin is not -1; otherwise the target margin is written directly
                // below.
                if (animate && currentMargin != null && currentMargin.intValue() != -1) {
                    ValueAnimator animator = ValueAnimator.ofInt(currentMargin.intValue(), max);
                    animator.setDuration(300L);
                    animator.addUpdateListener(new MarginUpdateListener(layoutParams2, this));
                    animator.start();
                    return;
                }
                if (layoutParams2 != null) {
                    marginValue = Integer.valueOf(layoutParams2.bottomMargin);
                } else {
                    marginValue = null;
                }
                if (marginValue != null) {
                    layoutParams2.bottomMargin = max;
                }
                ImageView imageView3 = this.muteIcon;
                if (imageView3 == null) {
                    return;
                }
                // Changing bottomMargin in place does not trigger a relayout, so the params are
                // set again on the icon.
                imageView3.setLayoutParams(layoutParams2);
            }
        }
    }

    public final void onDestroy() {
        Logger.debug("LivePhotoItemHolder", "LivePhotoItemHolder: onDestroy execute " + this);
        // Both loaders are disposed first, then the pending runnable is removed before the play
        // view is destroyed.
        this.firstLoader.dispose();
        this.secondLoader.dispose();
        View view = this.playView;
        if (view != null) {
            view.removeCallbacks(this.pendingRunnable);
            this.playView.onDestroy();
        }
    }

    /**
     * On shows the live-photo logo text with its icon at the start; off shows the close text and
     * icon; the mute icon is shown only when the item is a live photo and isOn is true.
     */
    public final void updateLivePhotoLabel(boolean isOn, TextView textView) {
        Context context = textView.getContext();
        if (isOn) {
            textView.setText(context.getString(R.string.live_photo_logo));
            textView.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.capa_album_live_photo_48), (Drawable) null, (Drawable) null, (Drawable) null);
        } else {
            textView.setText(context.getString(R.string.capa_close));
            textView.setCompoundDrawablesWithIntrinsicBounds(ResUtils.getDrawable(R.drawable.capa_live_photo_tag_close), (Drawable) null, (Drawable) null, (Drawable) null);
        }
        ImageView imageView = this.muteIcon;
        if (imageView != null) {
            ViewExtensions.showIf(imageView, this.isLivePhoto && isOn);
        }
    }
}
