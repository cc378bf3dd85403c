/*
 * Shows a list of size strings in a RecyclerView and highlights at most one of them as selected.
 * selectedPosition starts at -1, so no row is highlighted until setSelectedPosition is called.
 * That call rebinds every row, so the old highlight is cleared and the new one drawn. Each bound
 * row gets a PrizeSizeClickListener built from this adapter and the row's position. onItemSelected
 * is a public callback slot taking an Integer and a String.
 */
package com.dorbevo.sigma.run.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.run.R$id;
import com.dorbevo.sigma.run.R$layout;

import callback.BiCallback;

import java.util.List;

import listener.PrizeSizeClickListener;

import me.simple.fwtv.FontWeightTextView;

import s30.m;

public final class PrizeSizeAdapter extends RecyclerView.Adapter {
    public BiCallback<? super Integer, ? super String, m> onItemSelected;
    public final List<String> sizes;
    public int selectedPosition;

    public PrizeSizeAdapter(List<String> list) {
        this.sizes = list;
        this.selectedPosition = -1;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged rebinds all rows, because both the previously selected row and the
        // newly selected row change their look.
        notifyDataSetChanged();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The else branch restores weight 400 and the translucent white color. Recycled holders
        // keep their last style, so without it a former selection would stay green.
        if (this.selectedPosition == position) {
            holder.valueText.setSelected(true);
            holder.valueText.setFontWeight(600);
            holder.valueText.setTextColor(Color.parseColor("#07E882"));
        } else {
            holder.valueText.setSelected(false);
            holder.valueText.setFontWeight(400);
            holder.valueText.setTextColor(Color.parseColor("#5CFFFFFF"));
        }
        holder.valueText.setText(this.sizes.get(position));
        // The listener captures the position at bind time, and every selection change triggers a
        // full rebind that replaces these listeners.
        holder.itemView.setOnClickListener(new PrizeSizeClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R$layout.item_prize_size, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.sizes.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final FontWeightTextView valueText;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.valueText = (FontWeightTextView) view.findViewById(R$id.item_prize_size_value);
        }
    }
}
