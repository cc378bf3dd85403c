/*
 * Binds route cards in a RecyclerView from a list of JalveNorItem objects. setItems replaces the
 * whole list and redraws every row. onCreateViewHolder inflates the card layout and looks up each
 * required child in a fixed order, and it throws with the resource name of the first child it
 * cannot find. onBindViewHolder fills in the recommendation badge, title, cover, distance tag,
 * tags, start location and distance from the user. It hides every text view whose value is blank,
 * so a recycled row never keeps the visibility it had for another item.
 */
package com.dorbevo.sigma.route.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.ixrara.slytherin.core.widget.TextViewPlus
import com.dorbevo.sigma.route.view.LordeVioCardTagsView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemLordeVioCardBinding
import com.lorvodex.widgets.XYImageView

import app.coroutines.DistanceFormatter
import app.jalvenor.JalveNorItem
import app.ui.widget.ImageOptions

import unnamed.NumberFormatUtils

import me.simple.fwtv.FontWeightTextView

import java.util.Locale

/**
 * Shows one card per JalveNorItem with a single view type; tapping a card passes its item to
 * onItemClick.
 */
class LordeVioCardAdapter(
    val onItemClick: (JalveNorItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems is the path that also notifies the adapter; the list is read by position in
     * onBindViewHolder and sized by getItemCount.
     */
    val items = ArrayList<JalveNorItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<JalveNorItem>) {
        items.clear()
        items.addAll(newItems)
        // No diff is computed, so every visible row is rebound; the lint warning about this call
        // is suppressed above.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_route_book_card, parent, false)
        // missingId always holds the id being looked up, so if a lookup fails, the error after the
        // nesting names that exact view.
        var missingId = R.id.route_card_cover
        val coverImage = ViewBindings.findChildViewById<XYImageView>(view, missingId)
        if (coverImage != null) {
            missingId = R.id.route_card_distance_tag
            val distanceTag = ViewBindings.findChildViewById<TextViewPlus>(view, missingId)
            if (distanceTag != null) {
                missingId = R.id.route_card_distance_text
                val distanceText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                if (distanceText != null) {
                    missingId = R.id.route_card_location_icon
                    val locationIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                    if (locationIcon != null) {
                        missingId = R.id.route_card_location_text
                        val locationText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                        if (locationText != null) {
                            missingId = R.id.route_card_recommend
                            val recommendText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                            if (recommendText != null) {
                                missingId = R.id.route_card_recommend_bg_iv
                                val recommendBgImage = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
                                if (recommendBgImage != null) {
                                    missingId = R.id.route_card_recommend_layout
                                    val recommendLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId)
                                    if (recommendLayout != null) {
                                        missingId = R.id.route_card_tags
                                        val tags = ViewBindings.findChildViewById<LordeVioCardTagsView>(view, missingId)
                                        if (tags != null) {
                                            missingId = R.id.route_card_title
                                            val title = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                                            if (title != null) {
                                                // The layout's root must be a ConstraintLayout, or
                                                // this cast throws before any binding is made.
                                                val binding = ItemLordeVioCardBinding(
                                                    view as ConstraintLayout,
                                                    coverImage,
                                                    distanceTag,
                                                    distanceText,
                                                    locationIcon,
                                                    locationText,
                                                    recommendText,
                                                    recommendBgImage,
                                                    recommendLayout,
                                                    tags,
                                                    title
                                                )
                                                return CardViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and missingId still holds that
        // lookup's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardHolder = holder as CardViewHolder
        val item = items[position]
        // orEmpty turns a null tip into "", so the blank check below hides the badge for null,
        // empty and whitespace-only tips alike.
        val recommendText = item.badgeTip.orEmpty()
        val locationText = item.mapData?.startLocationName.orEmpty()
        val binding = cardHolder.binding

        binding.recommendLayout.isVisible = !recommendText.isNullOrBlank()
        if (binding.recommendLayout.isVisible) {
            binding.recommendText.text = recommendText
            binding.recommendBgImage.setImageResource(
                when {
                    // The background is chosen by text length: 1–5 characters use the small one,
                    // 6–10 the normal one, and 11 or more the large one. For example, a
                    // 7-character tip gets the normal background.
                    recommendText.length < 6 -> R.drawable.ic_route_book_recommend_small_bg
                    recommendText.length < 11 -> R.drawable.ic_route_book_recommend_normal_bg
                    else -> R.drawable.ic_route_book_recommend_large_bg
                }
            )
        }

        binding.title.text = DistanceFormatter.formatTitle(item)

        // The track picture is used only when the thumbnail is null; a blank but non-null
        // thumbnail does not fall back and clears the cover instead.
        val imageUrl = item.thumbnailUrl ?: item.mapData?.trackPicUrl
        val coverImage = binding.coverImage
        if (imageUrl.isNullOrBlank()) {
            // Clearing the controller keeps a recycled holder from showing the cover of the item
            // it was bound to before.
            coverImage.controller = null
        } else {
            XYImageView.resetAndSetImageInfo(coverImage, ImageOptions(imageUrl, null, 0, 0.0f, 1022))
        }

        // The result is split into a value and a unit string that are joined below.
        val (distanceValue, distanceUnit) = NumberFormatUtils.formatDistance(
            item.distance,
            1,
            false,
            false,
            true,
            true
        )
        // Locale.ROOT keeps the lowercasing the same on every device locale. For example, a unit
        // of "KM" becomes "km", so ("12.5", "KM") reads "12.5 km".
        val unit = distanceUnit.lowercase(Locale.ROOT)
        val distanceTagText = "$distanceValue $unit"
        // Because of the joining space, the tag is hidden only when both the value and the unit
        // are empty or whitespace.
        setTextOrHide(binding.distanceTag, distanceTagText)

        // The separator sizes are set again on every bind, before the tags are replaced.
        binding.tags.apply {
            separatorHeightDp = 8
            separatorMarginDp = 8
            setTags(item.cardTags)
        }

        // The icon follows the location text, so both are hidden when the start location name is
        // missing or blank.
        binding.locationIcon.isVisible = !locationText.isNullOrBlank()
        setTextOrHide(binding.locationText, locationText)

        val itemView = binding.root
        val distanceText = DistanceFormatter.formatDistanceFromUser(itemView.context, item.distanceFromUser)
        setTextOrHide(binding.distanceText, distanceText)

        // Each bind sets a new listener that captures this item, so a recycled row reports the
        // item it shows now; repeat taps within 500 ms are dropped.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(itemView, 500L) { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size

    inner class CardViewHolder(
        val binding: ItemLordeVioCardBinding
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        const val DEFAULT_VIEW_TYPE = 0

        /**
         * Null, empty and whitespace-only values hide the view. Any other value shows the view and
         * sets its text, so visibility is set explicitly on every call.
         */
        fun setTextOrHide(view: FontWeightTextView, value: String?) {
            if (value.isNullOrBlank()) {
                view.isVisible = false
            } else {
                view.isVisible = true
                view.text = value
            }
        }
    }
}
