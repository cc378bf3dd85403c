/*
 * RecyclerView adapter for the collection grid, one Holder per item. The caller fills the public
 * items list and must notify the adapter itself. Unlocked items show name, obtained date and share
 * image. Locked items are dimmed, hide their text and use the locked media URL. When no URL is
 * present, a colored rounded badge or the locked badge drawable is shown instead. Taps go through
 * enabledProvider before onItemSelected and then onItemClick run.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.util.TypedValue
import android.content.res.Resources

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sellafen.slytherin.biz_common.R
import app.config4.TimeZoneUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PieceCollectionAdapter(
    val enabledProvider: () -> Boolean,
    val onItemSelected: (PieceCollectionItem) -> Unit,
    val onItemClick: (View, PieceCollectionItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<PieceCollectionItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_piece_collection, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as Holder
        val item = items[position]
        val hasImage = item.unlocked
        // INVISIBLE rather than GONE keeps the text rows' space, so locked and unlocked cells stay
        // the same height.
        val textVisibility = if (hasImage) View.VISIBLE else View.INVISIBLE
        holder.name.visibility = textVisibility
        holder.date.visibility = textVisibility
        holder.name.text = if (hasImage) item.name.orEmpty() else ""
        holder.name.setTextColor(Holder.NAME_COLOR)
        holder.date.text = if (item.unlocked) {
            val zoneId = item.zoneId
            val millis = item.obtainedAt ?: 0L
            // A null or non-positive timestamp gives an empty date, and so does any formatting
            // error caught below.
            if (millis > 0) {
                try {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
                        timeZone = TimeZoneUtils.getTimeZoneOrDefault(zoneId)
                    }.format(Date(millis))
                } catch (_: Exception) {
                    ""
                }
            } else ""
        } else {
            ""
        }
        holder.date.setTextColor(Holder.DATE_COLOR)
        holder.itemView.alpha = if (item.unlocked) 1f else 0.68f

        // Locked items fall back to shareUrl only when lockedMediaUrl is null; a blank URL still
        // counts as no image.
        val imageUrl = if (item.unlocked) item.shareUrl else (item.lockedMediaUrl ?: item.shareUrl)
        val showImage = !imageUrl.isNullOrBlank()

        if (showImage) {
            holder.icon.background = null
            Glide.with(holder.itemView)
                .load(imageUrl)
                .placeholder(android.R.color.transparent)
                .into(holder.icon)
        } else {
            // Clearing cancels any pending load left from a previous binding of this recycled
            // holder, so an old image cannot land later.
            Glide.with(holder.itemView).clear(holder.icon)
            holder.icon.setImageDrawable(null)
            holder.icon.background = if (item.unlocked) {
                GradientDrawable().apply {
                    // 16dp in pixels
                    cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt().toFloat()
                    // The color key is fragmentId when non-zero, else the hash of templateNo, else
                    // 0. For example, fragmentId 7 gives 7 % 5 = 2, the yellow entry.
                    val key = item.fragmentId.takeIf { it != 0L } ?: item.templateNo?.hashCode()?.toLong() ?: 0L
                    val colors = intArrayOf(
                        Color.rgb(234, 83, 83),
                        Color.rgb(49, 139, 226),
                        Color.rgb(241, 180, 45),
                        Color.rgb(73, 174, 119),
                        Color.rgb(143, 99, 214)
                    )
                    // A negative key gives a negative remainder (for example -3 % 5 = -3), which
                    // coerceAtLeast maps to index 0.
                    setColor(colors[(key % colors.size).toInt().coerceAtLeast(0)])
                    setStroke(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics).toInt(), Color.argb(170, 255, 255, 255))
                }
            } else {
                holder.itemView.context.getDrawable(R.drawable.bg_piece_collection_locked_badge)
            }
        }

        holder.itemView.setOnClickListener { view ->
            val clickedPosition = holder.bindingAdapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = items[clickedPosition]
            if (!enabledProvider()) return@setOnClickListener
            onItemSelected(clicked)
            onItemClick(view, clicked)
        }
    }

    override fun getItemCount(): Int = items.size

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.piece_collection_item_icon)
        val name = itemView.findViewById<TextView>(R.id.piece_collection_item_name)
        val date = itemView.findViewById<TextView>(R.id.piece_collection_item_date)

        companion object {
            val NAME_COLOR = Color.argb(217, 255, 255, 255)
            val DATE_COLOR = Color.argb(143, 255, 255, 255)
        }
    }

}
