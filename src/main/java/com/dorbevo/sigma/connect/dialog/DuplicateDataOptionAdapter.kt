/*
 * Shows duplicate activity records as single-choice radio rows, each with a source name and icon,
 * distance, duration and pace, a route map and warning text. Selection starts at the first entry
 * flagged primaryDuplicateNote, or at row 0. Tapping another row moves selectedIndex, rebinds the
 * old and new rows so their radio state updates, and reports the tapped row's noteId through
 * onItemClick. Null entries keep their slot in the list but are drawn invisible and cannot be
 * clicked.
 */
package com.dorbevo.sigma.connect.dialog

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.meta.AppMetaRegistry
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.ItemDuplicateDataOptionBinding
import com.ruffian.library.widget.RView
import me.simple.fwtv.FontWeightTextView
import app.resources.LanguageManager
import selsarix.SelsaRixVo.SelsaRixInfo
import util.DisplayUtils

/**
 * items may hold nulls, and its size is the item count; the divider and selection logic index into
 * it directly.
 */
internal class DuplicateDataOptionAdapter(
    @JvmField val items: List<SelsaRixInfo?>,
    @JvmField val onItemClick: (sportsId: String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by binding, which draws the radio state from it, and by the row click handler, which
     * moves it.
     */
    @JvmField var selectedIndex: Int = 0

    init {
        // For flags [false, true, true] the start is 1. If no entry is flagged, or items is empty,
        // indexOfFirst gives -1 and the fallback is 0.
        selectedIndex = items.indexOfFirst { it?.primaryDuplicateNote == true }.takeIf { it >= 0 } ?: 0
    }

    class ViewHolder(
        val binding: ItemDuplicateDataOptionBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Per-field fallbacks used when sportsData is null or empty, or when a part of it is
         * missing or blank.
         */
        val defaultDistance = "0.0"
        val defaultDuration = "00:00:00"
        val defaultPace = "0'00''"

        companion object {
            const val emptyValue = 0
        }
    }

    /**
     * There is only one view type, so type is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_duplicate_data_option, parent, false)
        // Binds the views by id; a missing view throws with its resource name.
        var id = R.id.iv_route_map
        val ivRouteMap = ViewBindings.findChildViewById<SimpleDraweeView>(view, id)
        if (ivRouteMap != null) {
            id = R.id.tv_distance
            val tvDistance = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
            if (tvDistance != null) {
                id = R.id.tv_distance_label
                // The label views are only checked for presence and are not kept in the binding.
                if (ViewBindings.findChildViewById<FontWeightTextView>(view, id) != null) {
                    id = R.id.tv_duration
                    val tvDuration = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                    if (tvDuration != null) {
                        id = R.id.tv_duration_label
                        if (ViewBindings.findChildViewById<FontWeightTextView>(view, id) != null) {
                            id = R.id.tv_pace
                            val tvPace = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                            if (tvPace != null) {
                                id = R.id.tv_pace_label
                                if (ViewBindings.findChildViewById<FontWeightTextView>(view, id) != null) {
                                    id = R.id.tv_source
                                    val tvSource = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                                    if (tvSource != null) {
                                        id = R.id.tv_warn_msg
                                        val tvWarnMsg = ViewBindings.findChildViewById<FontWeightTextView>(view, id)
                                        if (tvWarnMsg != null) {
                                            id = R.id.view_divider
                                            val viewDivider = ViewBindings.findChildViewById<View>(view, id)
                                            if (viewDivider != null) {
                                                id = R.id.view_radio
                                                val viewRadio = ViewBindings.findChildViewById<RView>(view, id)
                                                if (viewRadio != null) {
                                                    id = R.id.view_radio_fill
                                                    val viewRadioFill = ViewBindings.findChildViewById<RView>(view, id)
                                                    if (viewRadioFill != null) {
                                                        val binding = ItemDuplicateDataOptionBinding(
                                                            view as ConstraintLayout,
                                                            ivRouteMap, tvDistance, tvDuration, tvPace, tvSource,
                                                            tvWarnMsg, viewDivider, viewRadio, viewRadioFill
                                                        )
                                                        return ViewHolder(binding)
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
            }
        }
        // Reached only when a lookup above failed; id names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder returns only this ViewHolder type.
        holder as ViewHolder
        // A null entry hides the row and returns without binding any other view.
        val info = items[position] ?: run {
            holder.itemView.visibility = View.INVISIBLE
            holder.itemView.setOnClickListener(null)
            return
        }
        // A recycled holder may have been hidden for a null entry, so visibility is restored
        // before binding.
        holder.itemView.visibility = View.VISIBLE

        val selected = position == selectedIndex

        holder.binding.run {
            viewRadio.isSelected = selected
            // A selected row shows the fill view; every other row removes it.
            viewRadioFill.visibility = if (selected) View.VISIBLE else View.GONE

            // 来源
            val meta = AppMetaRegistry.APP_METAS[info.source]
            // The source's metadata comes from AppMetaRegistry.APP_METAS by info.source. Without a
            // match, a fixed label and the default connect icon are used.
            tvSource.text = meta?.getDisplayName() ?: "未知来源"

            // 图标
            val iconRes = meta?.icon ?: R.drawable.connect_icon_sport_data
            // setCompoundDrawables uses the drawable's own bounds, so they are set to a 20dp
            // square first. If getDrawable returns null, the chained also passes null and the left
            // drawable is cleared.
            ContextCompat.getDrawable(holder.itemView.context, iconRes)?.also { drawable ->
                drawable.setBounds(
                    0,
                    0,
                    DisplayUtils.dpToPx(holder.itemView.context, 20f),
                    DisplayUtils.dpToPx(holder.itemView.context, 20f)
                )
            }.also {
                tvSource.setCompoundDrawables(it, null, null, null)
            }

            // 显示核心数据
            val primaryValues = info.sportsData.let {
                // A null or empty sportsData shows all three defaults.
                if (it.isNullOrEmpty()) {
                    listOf(
                        holder.defaultDistance,
                        holder.defaultDuration,
                        holder.defaultPace,
                    )
                } else {
                    // sportsData is split on whitespace into distance, duration and pace; "5.2
                    // 00:30:00 5'46''" shows 5.2, 00:30:00 and 5'46''.
                    val parts = it.trim().split(Regex("\\s+"))
                    // The distance part has the localized km text, used as a regex, removed and is
                    // then trimmed. Any part that is missing or blank takes its default, so "5.2"
                    // alone shows 5.2, 00:00:00 and 0'00''.
                    listOf(
                        parts.getOrNull(0)?.replace("(${LanguageManager.getLocalizedString(R.string.common_km)})".toRegex(), "")?.trim()?.takeIf { it.isNotBlank() } ?: holder.defaultDistance,
                        parts.getOrNull(1)?.takeIf { it.isNotBlank() } ?: holder.defaultDuration,
                        parts.getOrNull(2)?.takeIf { it.isNotBlank() } ?: holder.defaultPace,
                    )
                }
            }

            // primaryValues always has three entries, so these indexes always exist.
            tvDistance.text = primaryValues[0]
            tvDuration.text = primaryValues[1]
            tvPace.text = primaryValues[2]

            // 路线图
            ivRouteMap.setImageURI(info.routeMapImageUrl)

            // 警告消息
            info.warnTags?.joinToString().orEmpty().let { warnMsg ->
                (warnMsg.isNotEmpty()).let {
                    // Warn tags are joined with joinToString's default ", " separator, so ["A",
                    // "B"] shows "A, B". Null or empty warnTags give an empty string and hide the
                    // view.
                    if (it) View.VISIBLE else View.GONE
                }.also { tvWarnMsg.visibility = it }

                tvWarnMsg.text = if (warnMsg.isEmpty()) LanguageManager.getLocalizedString(R.string.dataSync_dataAnomaly) else warnMsg
            }

            // 最后一项隐藏分割线
            viewDivider.isVisible = (position != items.size - 1)

            // 点击事件
            root.setOnClickListener {
                // The position is read when the row is tapped, not taken from bind time, so it
                // follows the row if items shift.
                val newIndex = holder.bindingAdapterPosition
                // Tapping the row that is already selected does nothing and does not fire
                // onItemClick.
                if (newIndex == selectedIndex) return@setOnClickListener
                val oldIndex = selectedIndex
                selectedIndex = newIndex
                // Both the old row and the new row are rebound, so their radio views redraw from
                // the updated selectedIndex.
                notifyItemChanged(oldIndex)
                notifyItemChanged(newIndex)
                // The row's noteId is passed on as the sportsId; entries with no noteId change
                // the selection without firing onItemClick.
                items[newIndex]?.noteId?.let {
                    onItemClick(it)
                }
            }
        }
    }

    /**
     * Null entries count too, because they keep their row.
     */
    override fun getItemCount(): Int {
        return items.size
    }

}
