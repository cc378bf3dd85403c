/*
 * Renders the top header of a diary track screen from one DiaryHeaderData. setHeaderData shows or
 * hides the description and date rows. It swaps the distance and pace cells between totals and
 * highlight values, and it picks either the memories tag or a single-record card based on
 * DisplayMode. The layout is inflated into this view in init and reached through a binding
 * delegate. The record card's click handler and image are set separately, through
 * setOnRecordClickListener and setRecordBitmap, on the same recordLayout and recordImage views
 * that setHeaderData shows or hides.
 */
package com.dorbevo.sigma.run.view.diary

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.config4.TimeZoneUtils
import app.imagecolor.DateFormatUtils
import app.map.polygon.TrackMarkerUtils
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemDiaryTrackHeaderBinding
import com.lorvodex.labsi18n.R as I18nR
import devicecompat.hide
import devicecompat.show
import app.i18n.LocalizedText
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 跑步日记轨迹详情顶部 Header 自定义控件
 * 包含：描述文字、时间、距离、配速、运动时长、卡路里、运动回忆、单次纪录卡片等
 */
class DiaryTrackHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemDiaryTrackHeaderBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemDiaryTrackHeaderBinding>(RecycleItemDiaryTrackHeaderBinding.bind(this))
    } else {
        // The lazy delegate calls bind only on first access, which comes after init has inflated
        // the layout as children of this view, so the ids it looks up already exist.
        LazyViewBinding<ViewGroup, RecycleItemDiaryTrackHeaderBinding> { viewGroup: ViewGroup -> RecycleItemDiaryTrackHeaderBinding.bind(viewGroup) }
    }

    /**
     * 显示模式枚举
     */
    enum class DisplayMode {
        /** 有多条运动纪录 - 显示运动回忆 */
        MULTI_RECORD,
        /** 单条运动纪录 - 显示纪录详情卡片 */
        SINGLE_RECORD,
        /** 空状态 */
        EMPTY,
        /** 最长公里 */
        LONGEST_DISTANCE,
        /** 最快配速 */
        FASTEST_PACE
    }

    init {
        // attachToRoot is true, so the inflated views become direct children of this
        // ConstraintLayout instead of a separate subtree that would still need adding.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_diary_track_header, this, true)
    }

    /**
     * 设置 Header 数据
     */
    fun setHeaderData(data: DiaryHeaderData) {
        // 描述文字
        val desc = data.descText
        // Null, empty and whitespace-only descriptions all hide the row.
        if (desc.isNullOrBlank()) {
            binding.descText.hide()
        } else {
            binding.descText.show()
            binding.descText.text = desc
        }

        // 时间
        if (data.dateStr.isNullOrBlank()) {
            binding.timeIcon.hide()
            binding.timeLayout.hide()
        } else {
            binding.timeIcon.show()
            binding.timeLayout.show()
            // Year and month are each reformatted from the same date string, and each one drives
            // its own icon.
            val year = DateFormatUtils.reformatDate(data.dateStr, "yyyy")
            binding.timeYearIcon.setImageResource(TrackMarkerUtils.getYearIconRes(year))
            val month = DateFormatUtils.reformatDate(data.dateStr, "M")
            val monthInt = month.toIntOrNull()
            // Falls back to the month-01 icon when the month text is not a number and also when
            // monthIcons has no entry for it; for a month string of "7", the icon is monthIcons[7]
            // if that entry exists.
            val monthIconRes = if (monthInt == null) {
                R.drawable.ic_date_month_01
            } else {
                TrackMarkerUtils.monthIcons[monthInt] ?: R.drawable.ic_date_month_01
            }
            binding.timeMonthIcon.setImageResource(monthIconRes)
        }


        // 是否显示 最长公里和最快配速
        val displayMode = data.displayMode
        // The highlight value is used only when the mode asks for it and the text is non-null, so
        // LONGEST_DISTANCE with null text falls back to the total distance. Both branches set the
        // label and the visibility of both value views, so a later call with another mode leaves
        // nothing behind from the earlier one.
        if (displayMode == DisplayMode.LONGEST_DISTANCE && data.longestDistanceText != null) {
            binding.distanceTagText.text = LocalizedText.getString(I18nR.string.diary_longestKm, "最长公里", context)
            binding.distanceLongestText.text = data.longestDistanceText
            binding.distanceLongestText.show()
            binding.distanceText.hide()
        } else {
            // 距离
            binding.distanceTagText.text = LocalizedText.getString(I18nR.string.diary_distance, "总公里", context)
            binding.distanceLongestText.hide()
            binding.distanceText.show()
            binding.distanceText.text = data.distanceText
        }

        // 配速
        if (displayMode == DisplayMode.FASTEST_PACE && data.fastestPaceText != null) {
            binding.speedTagText.text = LocalizedText.getString(I18nR.string.stats_bestPace, "最快配速", context)
            binding.speedFastestText.text = data.fastestPaceText
            binding.speedFastestText.show()
            binding.speedText.hide()
        } else {
            binding.speedTagText.text = LocalizedText.getString(I18nR.string.diary_pace, "平均配速", context)
            binding.speedFastestText.hide()
            binding.speedText.show()
            binding.speedText.text = data.averagePaceText
        }

        // 运动时长、卡路里
        binding.durationTagText.text = LocalizedText.getString(I18nR.string.stats_duration, "运动时长", context)
        binding.heartTagText.text = LocalizedText.getString(I18nR.string.diary_totalCalories, "总卡路里", context)
        binding.durationText.text = data.durationText
        binding.heartText.text = data.caloriesText

        // 运动回忆
        binding.tagText.text = LocalizedText.getString(I18nR.string.diary_sportMemories, "运动回忆", context)
        binding.recordDetailText.text = LocalizedText.getString(I18nR.string.diary_relive, "去回忆↗", context)

        // 根据显示模式切换卡片
        when (data.displayMode) {
            // 有多条运动纪录 - 显示运动回忆
            DisplayMode.MULTI_RECORD,
            DisplayMode.LONGEST_DISTANCE,
            DisplayMode.FASTEST_PACE -> {
                binding.tagText.show()
                binding.recordLayout.visibility = View.GONE
            }
            // 单条运动纪录 - 显示纪录详情卡片
            DisplayMode.SINGLE_RECORD -> {
                binding.tagText.hide()
                binding.recordLayout.visibility = View.VISIBLE
                // With SINGLE_RECORD and a null singleRecord, the card is shown but its title and
                // date keep whatever an earlier call set.
                data.singleRecord?.let {
                    binding.recordTitleText.text = it.title ?: ""
                    val startTime = it.startTime ?: 0L
                    val timeZone = it.displayZoneId
                    // A missing or non-positive startTime gives an empty date. Otherwise the time
                    // is formatted as year-month-day without zero padding in the record's display
                    // zone, and any exception while formatting also gives an empty string.
                    binding.recordDateText.text = if (startTime > 0) {
                        try {
                            val sdf = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
                            sdf.timeZone = TimeZoneUtils.getTimeZoneOrDefault(timeZone)
                            sdf.format(Date(startTime))
                        } catch (e: Exception) {
                            ""
                        }
                    } else {
                        ""
                    }
                }
            }
            // 空状态
            DisplayMode.EMPTY -> {
                binding.tagText.hide()
                binding.recordLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 设置纪录点击事件
     */
    fun setOnRecordClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // Clicks that arrive within 500 ms of the previous accepted click are dropped; passing
            // null removes the listener instead.
            ClickUtils.applySingleDebouncing(binding.recordLayout, 500L, listener)
        } else {
            binding.recordLayout.setOnClickListener(null)
        }
    }

    /**
     * 设置纪录卡片图片 Bitmap
     */
    fun setRecordBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.recordImage.setImageBitmap(bitmap)
        } else {
            // Null falls back to the bundled default image, so passing null replaces an earlier
            // record's bitmap instead of leaving it in place.
            binding.recordImage.setImageResource(R.mipmap.share_web_default_img)
        }
    }
}
