/*
 * RecyclerView adapter that shows media items as thumbnails, with a duration label for video paths
 * plus delete and click listeners. The items list drives both the row count and binding, and the
 * image loader comes from lazyValue each time a row is bound. DiffCallback compares an old and a
 * new list pair by pair, and also clears allItemsEqual when any compared pair differs.
 */
package com.dorbevo.sigma.album.api.ui;

import com.dorbevo.sigma.camvault.R;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.album.api.data.Item;
import com.lorvodex.widgets.XYImageView;

import gallery.DeleteClickListener;
import gallery.ItemCallback;
import gallery.VibratorWrapper;

import java.util.LinkedList;

import media.FileHelper;

import views.ViewUtils;

import text.StringUtils;

import lazy.Lazy;

import clicks.ItemClickListener;

import imaging.ImageLoader;

import util.ObjectUtils;

public final class NoSlotBottomGoNextViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ItemCallback itemCallback;
    /**
     * Only ever combined with AND inside DiffCallback, so once false it stays false; it must be
     * true before a diff for the result to describe that diff alone.
     */
    public boolean allItemsEqual;
    public LinkedList<Item> oldItems = new LinkedList<>();
    public LinkedList<Item> items;
    public final Lazy<ImageLoader> lazyValue;

    public final class Holder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_VALUE = 0;

        public Holder(View view) {
            super(view);
        }
    }

    public NoSlotBottomGoNextViewAdapter(Context context) {
        items = new LinkedList<>();
        lazyValue = new Lazy<>(new VibratorWrapper(context, 0));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.capa_no_slot_bottom_go_next_view_item, parent, false);
        return new Holder(inflate);
    }

    @Override
    public int getItemCount() {
        // A null items list counts as zero rows instead of throwing.
        LinkedList<Item> linkedList = this.items;
        if (linkedList != null) {
            return linkedList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String str;
        LinkedList<Item> linkedList = this.items;
        // LinkedList.get walks the list to reach the position and throws if the position is past
        // the end.
        Item item = linkedList != null ? linkedList.get(position) : null;
        if (item != null) {
            ImageLoader imageLoader = this.lazyValue.getValue();
            View view = holder.itemView;
            int entranceId = R.id.itemEntranceBottom;
            ImageLoader.load(imageLoader, item, (SimpleDraweeView) view.findViewById(entranceId));
            if (FileHelper.INSTANCE.isVideoPath(item.getPath2())) {
                TextView textView = (TextView) holder.itemView.findViewById(R.id.durationTV);
                // cachedDuration is divided by 1000 to get whole seconds, truncating, so 330000
                // becomes 330, which formats as "05:30" and is shown as "5:30".
                String formatElapsedTime = DateUtils.formatElapsedTime(item.cachedDuration / 1000);
                if (formatElapsedTime != null) {
                    // Drop the leading zero of the minutes, e.g. "05:30" -> "5:30"
                    if (StringUtils.startsWith(formatElapsedTime, "0", false) && formatElapsedTime.length() > 4) {
                        str = formatElapsedTime.substring(1);
                    } else {
                        str = formatElapsedTime;
                    }
                } else {
                    str = null;
                }
                textView.setText(str);
                ViewUtils.show(holder.itemView.findViewById(R.id.durationTV));
            } else {
                // Non-video rows hide the label so a recycled holder does not keep a previous
                // video's duration.
                ViewUtils.gone(holder.itemView.findViewById(R.id.durationTV));
            }
            ((ImageView) holder.itemView.findViewById(R.id.deleteIcon)).setOnClickListener(new DeleteClickListener(this, item, 0));
            ((XYImageView) holder.itemView.findViewById(entranceId)).setOnClickListener(new ItemClickListener(this, item, 1));
        }
    }

    /**
     * Both checks use the same equality test, so an edited item is never matched and shows up as a
     * removal plus an insertion.
     */
    public final class DiffCallback extends DiffUtil.Callback {
        public final LinkedList<Item> oldList;
        public final LinkedList<Item> newList;

        public DiffCallback(LinkedList<Item> oldList, LinkedList<Item> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            // Elements are fetched by index from LinkedList, so each comparison walks the list.
            boolean same = ObjectUtils.areEqual(oldList.get(oldPosition), newList.get(newPosition));
            // Stays true only while every compared pair matches
            allItemsEqual = allItemsEqual && same;
            return same;
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            boolean same = ObjectUtils.areEqual(oldList.get(oldPosition), newList.get(newPosition));
            allItemsEqual = allItemsEqual && same;
            return same;
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }
    }
}
