/*
 * A grid view holder whose bind only stores the item info, and whose bindItem reports an exposure
 * for the view plus, when that info asks for click tracking, a click event carrying the bound
 * item.
 */
package com.dorbevo.sigma.album.select.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import app.tracking.EventTracker;

import state.ItemState;

import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.select.ui.recyclerview.BaseViewHolder;

import e40.a_2;

import handler.ItemCallbacks;

import callback.ItemCallback;

import model.ItemConfig;
import model.ItemInfo;
import model.TypedItem;

import utils.ViewTracker;

import payload.ClickPayload;

import s30.m;

import app.zalnoren.proto.EventType;

import constants.TrackingEvent;

/**
 * 拍摄holder
 */
public final class CaptureItemHolder extends BaseViewHolder {

    /**
     * 类型，capture
     */
    public static final int TYPE = 0;

    /**
     * Null until bind runs; bindItem skips click tracking while it is null.
     */
    public ItemInfo callback;

    public CaptureItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(
            @NonNull ItemCallbacks mediaCallbacks,
            @NonNull ItemConfig itemConfig,
            @NonNull ItemCallback itemCallback,
            @NonNull ItemState itemState,
            @NonNull ItemInfo item,
            @NonNull String tabType,
            @NonNull a_2<m> scrollCallback
    ) {
        // The other bind arguments are not kept.
        this.callback = item;
    }

    @Override
    public final void bindItem(@NonNull TypedItem item) {
        // Exposure is tracked on every bindItem call, whatever the callback holds.
        ViewTracker.track(itemView, TrackingEvent.ITEM_EXPOSURE);
        View itemView = this.itemView;
        // The TypedItem must be an Item, or this cast throws ClassCastException.
        Item mediaItem = (Item) item;
        if ((callback != null && callback.trackClick) ? true : false) {
            EventTracker tracker = EventTracker.INSTANCE;
            EventType eventType = EventType.CLICK;
            ClickPayload payload = new ClickPayload(mediaItem, 5);
            // Locking on the shared tracker instance serializes this call with any other code
            // synchronized on it.
            synchronized (tracker) {
                tracker.track(itemView, eventType, payload);
            }
        }
    }
}
