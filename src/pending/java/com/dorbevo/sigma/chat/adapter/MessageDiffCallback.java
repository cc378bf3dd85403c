/*
 * Diff rules for the chat message list. Two messages are the same item when their ids are equal;
 * content equality and the change payload are delegated to the new message compared against the
 * old one.
 */
package com.dorbevo.sigma.chat.adapter;

import androidx.recyclerview.widget.DiffUtil;

import lang.ObjectUtils;

import message.SigMessage;

public final class MessageDiffCallback extends DiffUtil.ItemCallback<SigMessage> {
    @Override
    public boolean areContentsTheSame(SigMessage oldItem, SigMessage newItem) {
        return newItem.isContentSame(oldItem);
    }

    @Override
    public boolean areItemsTheSame(SigMessage oldItem, SigMessage newItem) {
        return ObjectUtils.isEqual(newItem.getId(), oldItem.getId());
    }

    @Override
    public Object getChangePayload(SigMessage oldItem, SigMessage newItem) {
        return newItem.computeChangePayload(oldItem);
    }
}
