/*
 * Binds BubbleItem entries to avatar rows with a speech bubble. getItemCount returns a count given
 * separately from the list, and each position is mapped onto the list with modulo, so a larger
 * count repeats the items. Each bind clears what a recycled holder carried and loads a circular
 * bordered avatar. It then either shows a fixed prompt for the user's own bordered item or fills
 * the bubble from the item's text. onSelect and onClick are kept in fields.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.animation.AnimatorSet;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.t;
import com.dorbevo.sigma.run.R;
import com.lorvodex.im.v2.group.info.space.BubbleTextView;
import com.lorvodex.widgets.XYImageView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import model.BubbleItem;

import java.util.List;

import logging.Logger;

import base.Unit;

import image.AvatarConfig;
import image.AvatarShape;

import anim.AnimationState;

public final class GroupBubbleAdapter extends RecyclerView.Adapter {
    public List<BubbleItem> items;
    /**
     * Returned as the item count and allowed to differ from items.size(); positions beyond the
     * list wrap.
     */
    public int itemCount;
    public final boolean alwaysShowBubble;
    public final Function2<String, Boolean, Unit> onSelect;
    public final Function1<String, Unit> onClick;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder)viewHolder;
        // The guard keeps position % 0 from throwing. With an empty list, the holder is left as it
        // was previously bound.
        if (this.items.size() <= 0) {
            Logger.warn("GroupBubbleAdapter", "⚠️ onBindViewHolder called but items.size = 0");
        } else {
            // E.g. with 4 items and position 9, 9 % 4 = 1, so the second item is bound.
            Object item = this.items.get(position % this.items.size());
            holder.animationState.reset();
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
            holder.bubbleText.setVisibility(8);
            BubbleTextView bubbleText = holder.bubbleText;
            AnimatorSet animatorSet = bubbleText.animatorSet;
            // A recycled holder may still be running the previous item's bubble animation, so it
            // is cancelled and cleared before the bubble is reused.
            if (animatorSet != null) {
                animatorSet.cancel();
            }

            bubbleText.animatorSet = null;
            holder.itemView.requestLayout();
            // Read by the scroll listener to decide how this row's bubble is shown or hidden.
            holder.isReceived = !((BubbleItem)item).isMine();
            XYImageView avatarImage = holder.avatarImage;
            String avatarUrl = ((BubbleItem)item).avatarUrl;
            AvatarShape shape = AvatarShape.CIRCLE;
            float borderWidth = com.facebook.react.modules.core.b_2.a(1, 0.5F);
            int borderColor = t.a().getResources().getColor(R.color.reds_Separator);
            AvatarConfig config = new AvatarConfig(avatarUrl, shape, borderColor, borderWidth);
            avatarImage.currentUri = Uri.EMPTY;
            avatarImage.loadImage(config, null, null);
            // The border uses INVISIBLE rather than GONE, so it keeps its space in the layout
            // either way.
            holder.borderView.setVisibility(((BubbleItem)item).hasBorder ? 0 : 4);
            // The user's own bordered item always shows the bubble with a fixed prompt, no
            // subtitle, normal white text and extra right padding.
            if (((BubbleItem)item).hasBorder && ((BubbleItem)item).isMine()) {
                holder.bubbleText.setVisibility(0);
                View itemView = holder.itemView;
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), (int)com.facebook.react.modules.core.b_2.a(1, 10), itemView.getPaddingBottom());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
                holder.bubbleText.setContent("介绍一下自己吧", (String)null, ((BubbleItem)item).scale);
                holder.bubbleText.setTag(((BubbleItem)item).scale);
                holder.bubbleText.setTypeface(null, 0);
                holder.bubbleText.setTextColor(-1);
            } else {
                // Hidden when the item is the user's, or when neither alwaysShowBubble nor
                // isNewBubble is set. E.g. a received item with isNewBubble true shows its bubble
                // on this bind. Because the flag is then cleared, a later rebind hides it unless
                // alwaysShowBubble is set.
                holder.bubbleText.setVisibility(!this.alwaysShowBubble && !((BubbleItem)item).isNewBubble || ((BubbleItem)item).isMine() ? 8 : 0);
                if (((BubbleItem)item).isNewBubble) {
                    ((BubbleItem)item).isNewBubble = false;
                }

                holder.bubbleText.setTypeface(null, 1);
                holder.bubbleText.setTextColor(-1);
                View itemView;
                // Both branches reset horizontal padding to zero, removing the right padding a
                // recycled holder may carry from the prompt case. Only received items get new
                // text.
                if (!((BubbleItem)item).isMine()) {
                    holder.bubbleText.setContent(((BubbleItem)item).text, ((BubbleItem)item).subtitle, ((BubbleItem)item).scale);
                    holder.bubbleText.setTag(((BubbleItem)item).scale);
                    itemView = holder.itemView;
                    itemView.setPadding(0, itemView.getPaddingTop(), 0, itemView.getPaddingBottom());
                } else {
                    itemView = holder.itemView;
                    itemView.setPadding(0, itemView.getPaddingTop(), 0, itemView.getPaddingBottom());
                }
            }

        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_group_bubble_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public GroupBubbleAdapter(List items, int itemCount, boolean alwaysShowBubble, Function2 onSelect, Function1 onClick) {

        this.items = items;
        this.itemCount = itemCount;
        this.alwaysShowBubble = alwaysShowBubble;
        this.onSelect = onSelect;
        this.onClick = onClick;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final XYImageView avatarImage;
        public final View borderView;
        public final BubbleTextView bubbleText;
        public final AnimationState animationState;
        public boolean isReceived;

        public ViewHolder(View view) {

            super(view);
            XYImageView avatar = (XYImageView)view.findViewById(R.id.avatar_image);
            this.avatarImage = avatar;
            BubbleTextView bubble = (BubbleTextView)view.findViewById(R.id.speech_bubble);
            this.bubbleText = bubble;
            View border = view.findViewById(R.id.grayCircleBorder);
            this.borderView = border;
            this.animationState = new AnimationState();
        }
    }
}
