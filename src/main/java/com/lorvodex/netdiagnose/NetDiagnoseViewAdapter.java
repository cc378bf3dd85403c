/*
 * Shows a list of string pairs as RecyclerView rows, with the pair's first string in one text view
 * and its second in another. The constructor keeps the caller's list by reference.
 * onCreateViewHolder inflates one row layout and wraps it in a ViewHolder that caches both text
 * views. onBindViewHolder then fills those views for a position.
 */
package com.lorvodex.netdiagnose;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.LayoutInflaterCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import theme.ThemeViewFactory;

public class NetDiagnoseViewAdapter extends RecyclerView.Adapter {

    public final List<Pair<String, String>> items;
    public final LayoutInflater inflater;

    public NetDiagnoseViewAdapter(NetDiagnoseActivity activity, List<Pair<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        // A LayoutInflater accepts a factory only once and throws if one is already set, so the
        // theme factory is installed only when the activity's inflater has none.
        if(this.inflater.getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(this.inflater, new ThemeViewFactory(activity));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Pair<String, String> element = this.items.get(position);
        String key = element.first;
        viewHolder.keyView.setText(key);
        String value = element.second;
        viewHolder.valueView.setText(value);
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.netdiagnose_item_dns;
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View rootView = this.inflater.inflate(layout, parent, false);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;

        public ViewHolder(View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.tv_key);
            valueView = itemView.findViewById(R.id.tv_value);
        }
    }

}
