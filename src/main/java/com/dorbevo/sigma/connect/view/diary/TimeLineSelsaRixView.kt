/*
 * Renders one sports-diary entry of a timeline list. The constructor inflates the item layout into
 * this ConstraintLayout, and setSelsaRixData then copies fields from a TimeLineSelsaRixViewConfig
 * into the bound child views. That call also decides whether the warning label shows a
 * duplicate-data badge, a joined list of warning tags or nothing. It then rebuilds the duplicate
 * group as one title view plus one item view per duplicate entry. The click, long-click and handle
 * callbacks are nullable properties that are read only when a child is tapped, so they can be
 * assigned before or after data is set.
 */
package com.dorbevo.sigma.connect.view.diary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.meta.AppMetaRegistry
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemSelsaRixBinding
import com.dorbevo.sigma.connect.view.DuplicateDataItemView
import com.dorbevo.sigma.connect.view.DuplicateDataTitleView
import app.resources.LanguageManager
import app.log.AppLog
import selsarix.SelsaRixVo
import app.diary.timeline.TimeLineSelsaRixViewConfig

/**
 * 时间轴运动日记视图
 */
class TimeLineSelsaRixView : ConstraintLayout {
    private val tag = TimeLineSelsaRixView::class.java.simpleName
    /**
     * Copied from the config on each bind that carries data. It decides both whether the duplicate
     * badge can show and whether the duplicate group is built.
     */
    private var showDuplicates: Boolean = true

    /**
     * Bound lazily to the views the constructor inflates into this layout, so it must only be read
     * after construction has finished.
     */
    private val binding: ConnectRecycleItemSelsaRixBinding by viewBinding(ConnectRecycleItemSelsaRixBinding::bind)

    /**
     * Read inside each duplicate row's click lambda at tap time, so replacing it also affects rows
     * that were built earlier.
     */
    var onDuplicateItemClickListener: ((SelsaRixVo.SelsaRixInfo) -> Unit)? = null
    /**
     * If this is null or returns null, the row's long-click reports false, meaning the event is
     * not consumed.
     */
    var onDuplicateItemLongClickListener: ((SelsaRixVo.SelsaRixInfo) -> Boolean)? = null
    var onDuplicateHandleClickListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated views become children of this view, where the
        // binding looks them up.
        LayoutInflater.from(context)
            .inflate(R.layout.connect_recycle_item_sports_diary, this, true)
    }

    /**
     * 设置赛事等级图标是否显示
     */
    private fun setMarathonVisible(eventLevelUrl: String) {
        AppLog.logInfo(tag, "setSelsaRixData: eventLevelUrl = " + eventLevelUrl)
        // An empty URL or the literal text "undefined" counts as no event level and hides the
        // award image. Any other value is loaded as a URI.
        if (eventLevelUrl.isNullOrEmpty() || "undefined" == eventLevelUrl) {
            binding.awardImage.visibility = View.GONE
        } else {
            binding.awardImage.visibility = View.VISIBLE
            binding.awardImage.setImageURI(eventLevelUrl)
        }
    }

    /**
     * Passing null clears any long-click listener that was set earlier.
     */
    fun setCustomLongClickListener(listener: OnLongClickListener?) {
        if (listener != null) {
            setOnLongClickListener(listener)
        } else {
            setOnLongClickListener(null)
        }
    }

    fun setOnItemClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // The listener is wrapped so that a tap arriving within 500 ms of an accepted one is
            // ignored.
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.root, 500L, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    fun setSourceAppIcon(@DrawableRes iconDrawableRes: Int) {
        // A resource id of 0 means no icon was given, so the default logo is used instead.
        val defResId =
            if (iconDrawableRes == 0) {
                R.drawable.icon_logo2
            } else {
                iconDrawableRes
            }
        // setCompoundDrawables draws with the bounds it is given, so bounds are set explicitly. 12
        // dp is converted for the current density, giving for example 36 px at density 3.
        val drawable = ContextCompat.getDrawable(context, defResId)!!
        drawable.setBounds(
            0,
            0,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                resources.displayMetrics
            ).toInt()
        )
        binding.addressText.setCompoundDrawables(
            drawable,
            null,
            null,
            null
        )
    }

    /**
     * 设置来源
     */
    fun setSourceData(source: Int?) {
        // A null source returns early and leaves the previously shown name and icon untouched.
        if (source == null) return
        try {
            // An id not found in the registry yields null, so the fallback label and the
            // sport-data icon are used. Any exception thrown in this block is logged rather than
            // propagated.
            val appInfo: AppMetaRegistry.AppMeta? = AppMetaRegistry.APP_METAS[source]
            val sourceName = appInfo?.getDisplayName() ?: "未知来源"
            val sourceIcon = appInfo?.icon ?: R.drawable.connect_icon_sport_data
            binding.addressText.text = sourceName
            setSourceAppIcon(sourceIcon)
        } catch (e: Exception) {
            AppLog.logError(tag, "设置来源应用图标失败: " + e.message)
        }
    }

    /**
     * 设置日记数据
     */
    fun setSelsaRixData(config: TimeLineSelsaRixViewConfig?) {
        // If the config or its data is null, no view is changed or cleared.
        binding.apply {
            config?.data?.let {
                showDuplicates = config.ifShowDuplGroup
                dayText.text = it.day
                timeText.text = it.time
                AppLog.logWarn("TimeLineSelsaRixView", "setSelsaRixData - setTime: ${it.time}")
                routeMapImage.setImageURI(it.routeMapImageUrl)
                titleText.text = it.title

                // A null event-level URL becomes an empty string, which hides the award image.
                setMarathonVisible(it.eventLevelUrl ?: "")
                // A missing summary falls back to the localized workout-data-abnormal text.
                sportsDataText.text = it.sportsData ?: LanguageManager.getLocalizedString(R.string.dataSync_workoutDataAbnormal)

                warnText.visibility = visibility

                setSourceData(it.source)

                // 判断是否需要隐藏预警（重复数据且不显示重复分组项）
                val shouldHideWarning = it.duplicateNote == true && !showDuplicates
                // joinToString uses ", " as its separator, so tags [A, B] become "A, B". Null tags
                // give an empty string, which hides the label unless the duplicate badge applies.
                val warnMsg = it.warnTags?.joinToString() ?: ""
                val hasWarn = !shouldHideWarning && warnMsg.isNotEmpty()
                // 重复数据，显示提示
                if (shouldHideWarning) {
                    binding.warnText.visibility = View.VISIBLE
                    binding.warnText.text = LanguageManager.getLocalizedString(R.string.dataSync_duplicateData)
                    binding.warnText.setBackgroundResource(R.drawable.bg_handle_button)
                    binding.warnText.setTextColor(Color.parseColor("#F5DE5E28"))
                    // Padding is 6 dp horizontally and 3 dp vertically, converted with the system
                    // display metrics rather than this view's resources.
                    binding.warnText.setPadding(
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 6f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 3f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 6f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
                        android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 3f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                    )
                    binding.warnText.paint.setFakeBoldText(true)
                } else if (hasWarn) {
                    warnText.visibility = View.VISIBLE
                    warnText.text =
                        warnMsg.ifEmpty { LanguageManager.getLocalizedString(R.string.dataSync_dataAnomaly) }
                    warnText.setBackgroundResource(R.drawable.bg_warn_msg)
                    warnText.setTextColor(Color.parseColor("#8FFFFFFF"))
                    // Horizontal padding comes from a dimension resource, while vertical padding
                    // is a 2 dp conversion.
                    val basic_4dp =
                        warnText.context.resources.getDimensionPixelSize(R.dimen.basic_4dp)
                    val basic_2dp = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 2f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                    warnText.setPadding(basic_4dp, basic_2dp, basic_4dp, basic_2dp)
                    warnText.paint.setFakeBoldText(false)
                } else {
                    warnText.visibility = View.GONE
                }

                // 重复数据分组视图
                if (showDuplicates) {
                    // A null handled flag counts as not handled.
                    val isHandled = it.isDuplicateHandled == true
                    val dataList = it.duplicateDataList
                    if (dataList.isNullOrEmpty()) {
                        duplicateGroup.visibility = View.GONE
                        space.visibility = View.GONE
                    } else {
                        space.visibility = View.VISIBLE
                        duplicateGroup.visibility = View.VISIBLE
                        // Clearing the group first stops repeated binds from stacking titles and
                        // rows. The title is always the first child, followed by the items in list
                        // order.
                        duplicateGroup.removeAllViews()
                        val titleView = DuplicateDataTitleView(context)
                        // For example, a list of three duplicates gives duplicateCount 3 and three
                        // item rows below the title.
                        titleView.duplicateCount = dataList.size
                        titleView.applyState(isHandled)
                        titleView.setOnHandleClickListener {
                            onDuplicateHandleClickListener?.invoke()
                        }
                        duplicateGroup.addView(titleView)
                        dataList.forEach { item ->
                            val itemView = DuplicateDataItemView(context)
                            itemView.setDuplicateSportData(item)
                            itemView.setOnItemClickListener {
                                onDuplicateItemClickListener?.invoke(item)
                            }
                            itemView.setOnItemLongClickListener {
                                onDuplicateItemLongClickListener?.invoke(item) ?: false
                            }
                            // Each row fills the container's width and sits 12 dp below the
                            // previous child.
                            val params =
                                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.topMargin = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 12f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                            duplicateGroup.addView(itemView, params)
                        }
                    }
                } else {
                    duplicateGroup.visibility = View.GONE
                    space.visibility = View.GONE
                }

            }
        }
    }

    /**
     * 设置底部时间线是否可见
     */
    fun setBottomTimeLineVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the line's space, so the item's height is the same
        // whether or not the line is drawn.
        binding.lineBottom.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }



}
