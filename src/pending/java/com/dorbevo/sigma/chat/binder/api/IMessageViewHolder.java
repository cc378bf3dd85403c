/*
 * Base ViewHolder for message list rows, typed to a MessageModel subtype: subclasses fill the row
 * in bind and may override onRecycled.
 */
package com.dorbevo.sigma.chat.binder.api;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import message.MessageModel;

public abstract class IMessageViewHolder<T extends MessageModel> extends RecyclerView.ViewHolder {

    public IMessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(T message);

    /**
     * Optional hook; does nothing by default.
     */
    public void onRecycled() {
    }
}
