/*
 * Renders a list of strings as cells in a RecyclerView and highlights the cell whose index equals
 * selectedPosition. Each bind attaches a PrizeSizeClickListener that receives this adapter and the
 * row's position.
 */
package com.dorbevo.sigma.run.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import me.simple.fwtv.FontWeightTextView

import app.prize.PrizeSizeClickListener

import com.dorbevo.sigma.run.R

class PrizeSizeAdapter(
    val dataList: List<String>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A public callback slot; nothing in this file invokes it.
     */
    var itemClickListener: ((Int, String) -> Unit)? = null

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val valueView: FontWeightTextView = view.findViewById(R.id.item_prize_size_value)
    }

    /**
     * -1 means no row is highlighted, since no position matches it.
     */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_prize_size, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val vh = holder as ViewHolder
        // Both branches set weight, color and selection, so a recycled view never keeps a previous
        // row's highlight.
        if (selectedPosition == position) {
            vh.valueView.isSelected = true
            vh.valueView.fontWeight = 600
            vh.valueView.setTextColor(Color.parseColor("#07E882"))
        } else {
            vh.valueView.isSelected = false
            vh.valueView.fontWeight = 400
            vh.valueView.setTextColor(Color.parseColor("#5CFFFFFF"))
        }
        vh.valueView.text = dataList[position]
        // A new listener is bound on every bind, so its position matches the row currently shown.
        vh.itemView.setOnClickListener(PrizeSizeClickListener(this, position))
    }

}
