/*
 * Shows a list of DropdownMenuItem rows in a RecyclerView, each with its title and a check icon
 * that appears only on the row at selectedIndex. The constructor sets selectedIndex from the first
 * item whose selected flag is set. onCreateViewHolder inflates the row layout, and ViewHolder
 * caches the text and icon views. onBindViewHolder fills a row and attaches an ItemClickListener
 * built from this adapter and the holder. DropdownMenuItem is an immutable value type whose
 * equals, hashCode and toString all cover type, title and selected.
 */
package com.dorbevo.sigma.connect.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.connect.R;
import com.ruffian.library.widget.RImageView;

import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

import me.simple.fwtv.FontWeightTextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import listener.ItemClickListener;

import unnamed.HashUtils;

public final class DropdownMenuAdapter extends RecyclerView.Adapter<DropdownMenuAdapter.ViewHolder> {
    public final List<DropdownMenuItem> items;
    public final Function1<DropdownMenuItem, Unit> onItemClick;
    /**
     * Adapter position whose row shows the check icon; -1 means no row shows it, since no position
     * equals -1.
     */
    public int selectedIndex;

    public DropdownMenuAdapter(List<DropdownMenuItem> items, Function1<? super DropdownMenuItem, Unit> onItemClick) {
        this.items = items;
        // The cast narrows the wildcard type; Function1 only consumes its argument, so the stored
        // callback can still be called with any DropdownMenuItem.
        this.onItemClick = (Function1<DropdownMenuItem, Unit>) onItemClick;

        // Start on the first item flagged as selected, or -1 when there is none.
        Iterator<DropdownMenuItem> iterator = items.iterator();
        // Example: selected flags [false, true, true] stop the loop at 1, and later flags are
        // ignored; an empty list or one with no flag set runs out the iterator and gives -1.
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            } else if (iterator.next().selected) {
                break;
            } else {
                index++;
            }
        }
        Integer valueOf = Integer.valueOf(index);
        // A negative index maps to null and then back to -1, so the stored value ends up equal to
        // index in every case.
        Integer num = valueOf.intValue() >= 0 ? valueOf : null;
        this.selectedIndex = num != null ? num.intValue() : -1;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // With attachToRoot false, RecyclerView attaches the row itself; passing the parent still
        // lets the row root's layout params be applied.
        View inflate = layoutInflater.inflate(R.layout.item_dropdown_menu, parent, false);
        return new ViewHolder(inflate);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        DropdownMenuItem item = items.get(position);
        holder.textView.setText(item.title);
        // Visibility is set both ways on every bind because a recycled holder keeps the icon state
        // of the row it last showed.
        holder.checkIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);

        // A new listener replaces the old one on each bind, so a recycled holder does not keep a
        // listener from an earlier row.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, 4));
    }

    public int getItemCount() {
        return items.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final FontWeightTextView textView;
        public final RImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per holder rather than on every bind.
            this.textView = itemView.findViewById(R.id.tv_item_text);
            this.checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }

    public static final class DropdownMenuItem {
        public final String title;
        public final boolean selected;
        public final int type;

        public DropdownMenuItem(int type, String title, boolean isSelected) {
            this.type = type;
            this.title = title;
            this.selected = isSelected;
        }

        public int hashCode() {
            int hashCode = Integer.hashCode(this.type);
            // Mixes type, then title, then selected, the same three fields that equals compares,
            // so equal items get equal hashes.
            return Boolean.hashCode(this.selected) + HashUtils.combine(this.title, hashCode * 31, 31);
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("DropdownMenuItem(");
            stringBuilder.append("type=");
            stringBuilder.append(this.type);

            stringBuilder.append(", title=");
            stringBuilder.append(this.title);

            // The label uses the constructor parameter name, not the field name.
            stringBuilder.append(", isSelected=");
            stringBuilder.append(this.selected);

            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof DropdownMenuItem)) {
                return false;
            } else {
                DropdownMenuItem dropdownMenuItem = (DropdownMenuItem) obj;
                if (this.type != dropdownMenuItem.type) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, dropdownMenuItem.title)) {
                    return false;
                } else {
                    return this.selected == dropdownMenuItem.selected;
                }
            }
        }
    }
}
