/*
 * Binds a list of CallaRenCityItem into city grid cells. Each cell shows the name, route count and
 * unit, a distance truncated to one decimal, an optional flag image, and an optional visit year
 * and month drawn as icons. items is a public mutable list read directly by position, so any
 * change to it needs the matching notify call. Clicks report the item at the holder's current
 * position. The new-item animation starts when a cell attaches and is cancelled when it detaches
 * or is recycled.
 */
package com.dorbevo.sigma.run.diary.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemDiaryCityGridBinding

import devicecompat.ViewAnimUtils

import java.util.Locale

import app.map.polygon.TrackMarkerUtils

import app.imagecolor.DateFormatUtils

import unnamed.NumberFormatUtils

class CallaRenCityAdapter : RecyclerView.Adapter<CallaRenCityAdapter.ViewHolder>() {
    val items = mutableListOf<CallaRenCityItem>()
    /**
     * The typeface is applied to the name only when it is non-null.
     */
    var typeface: Typeface? = null

    // 回调方法
    var onItemClick: ((CallaRenCityItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemDiaryCityGridBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            itemDiaryCityNameTv.text = item.cityName
            typeface?.run {
                itemDiaryCityNameTv.typeface = this
            }
            itemDiaryCityNumTv.text = "${item.routeCount}"
            itemDiaryCityDescTv.text = item.routeUnit

            // 距离数值
            val (distance, unit) = NumberFormatUtils.formatDistance(
                item.distance,
                2,
                false,
                true,
                true,
                true
            )
            // formatDistance returns a value string and a unit. A blank or non-numeric value
            // becomes 0.0, so the cell shows 0.0 instead of failing.
            val distanceValue = if (!distance.isNullOrBlank()) {
                try {
                    distance.toDouble()
                } catch (e: NumberFormatException) {
                    0.0
                }
            } else {
                0.0
            }
            // 保留一位小数，直接截断
            val distanceFormat = (distanceValue * 10).toLong() / 10.0
            // Locale.US keeps a dot as the decimal separator on any device locale, and the unit is
            // appended with no space.
            itemDiaryCityDistanceTv.text =
                String.format(Locale.US, "%.1f", distanceFormat).plus(unit)
            // 国旗
            if (item.countryImgUrl.isNullOrBlank()) {
                // Both branches set visibility because holders are reused; otherwise a cell could
                // keep a flag from an earlier item.
                ViewAnimUtils.hide(itemDiaryCityFlagIv)
            } else {
                ViewAnimUtils.show(itemDiaryCityFlagIv)
                Glide.with(holder.itemView.context)
                    .load(item.countryImgUrl)
                    .into(itemDiaryCityFlagIv)
            }

            // The time icon and layout are shown or hidden together for the same reuse reason as
            // the flag.
            if (item.visitDate.isNullOrBlank()) {
                ViewAnimUtils.hide(itemDiaryCityTimeIv)
                ViewAnimUtils.hide(itemDiaryCityTimeLayout)
            } else {
                ViewAnimUtils.show(itemDiaryCityTimeIv)
                ViewAnimUtils.show(itemDiaryCityTimeLayout)
                // The visit date is reformatted to a four-digit year, which picks the year icon.
                val year = DateFormatUtils.reformatDate(item.visitDate, "yyyy")
                itemDiaryCityTimeYearIv.setImageResource(TrackMarkerUtils.getYearIconRes(year))
                val month = DateFormatUtils.reformatDate(item.visitDate, "M")
                // The month string, such as "3", is used directly as an index into monthIcons. A
                // null or unparseable month gives 0, and any index outside the list falls back to
                // ic_date_month_01.
                itemDiaryCityTimeMonthIv.setImageResource(
                    TrackMarkerUtils.monthIcons.getOrElse(
                        try {
                            month?.toIntOrNull() ?: 0
                        } catch (e: Exception) {
                            0
                        }
                    ) { R.drawable.ic_date_month_01 }
                )
            }
        }
        // The click listener is reinstalled on each bind and debounced to 500 ms. The position is
        // read at click time, so later inserts or moves still map to the right item. NO_POSITION,
        // as after a removal, is ignored.
        ClickUtils.applySingleDebouncing(holder.itemView, 500L) {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(items[pos], pos)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val pos = holder.bindingAdapterPosition
        // The position can be NO_POSITION while adapter changes are pending, and then the view is
        // left as it is.
        if (pos == RecyclerView.NO_POSITION) return
        val item = items[pos]
        // Visibility is set in both branches, so a reused holder does not keep an earlier item's
        // animation.
        if (item.isNewItem) {
            holder.binding.itemDiaryCityTimeNewAnimView.run {
                visibility = View.VISIBLE
                playAnimation()
            }
        } else {
            holder.binding.itemDiaryCityTimeNewAnimView.visibility = View.GONE
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // This stops the animation off screen; it plays again on the next attach if the item is
        // still new.
        holder.binding.itemDiaryCityTimeNewAnimView.cancelAnimation()
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // The animation is also cancelled on recycle, before the holder is bound to another item.
        holder.binding.itemDiaryCityTimeNewAnimView.cancelAnimation()
    }

    class ViewHolder(val binding: ItemDiaryCityGridBinding) : RecyclerView.ViewHolder(binding.root)
}
