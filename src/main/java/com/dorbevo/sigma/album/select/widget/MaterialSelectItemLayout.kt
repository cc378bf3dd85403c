/*
 * Renders one cell of a media picker grid: bindItem stores an Item, starts its thumbnail load, and
 * shows or hides the selection control, video duration label, GIF badge and preview icon according
 * to the media type. Style fields such as uiType, showIndex and supportGif are read during
 * binding, so setViewConfig or setUIType must run before bindItem for them to take effect.
 * setSelectedIndex then draws the selection state in one of the styles, and setEnabled dims the
 * cell with a shade. The companion computes one shared cell width: a third of the screen, minus
 * two gutters.
 */
package com.dorbevo.sigma.album.select.widget

import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import viewext.hide
import viewext.show
import viewext.showIf
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.camvault.R
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.widgets.XYImageView
import com.lorvodex.xhstheme.R.dimen
import album.repo.AlbumQueryConfig
import app.queue.TaskDispatcher
import album.thumbnail.MediaThumbnailLoader
import album.thumbnail.VideoInfoLoader
import host.AdapterHost
import ui.listing.ItemStyle
import devicecompat.MediaTypeUtils
import devicecompat.ViewAnimUtils

class MaterialSelectItemLayout : FrameLayout {

    /**
     * Compared against "tick_style", "index_style", "add_style" and "none_style"; setSelectedIndex
     * draws any other value the same way as tick_style.
     */
    var uiType = "tick_style" // tick_style: 对勾, index_style: 下标
    val thumbnail: XYImageView
    var item: Item? = null
    private val selectedTv: TextView
    private val disableReasonTv: TextView
    /**
     * Nullable, so every use goes through a safe call. Its tag holds the dateAdded text of the
     * last video bound here.
     */
    private val videoDurationTv: TextView?
    private val gifTag: ImageView
    private val shadeView: View
    private val selectableView: SelectableViewV2
    private val previewIcon: ImageView

    var showIndex = false
    var thumbnailCache: AdapterHost? = null
    var albumConfig: AlbumQueryConfig? = null
    var supportGif = false
    /**
     * Invoked only from the thumbnail loader's success callback.
     */
    var thumbnailLoadFinishCallback: (() -> Unit)? = null

    /**
     * Created on first use, which happens only when an image or unknown item has no known size.
     */
    private val videoInfoLoader by lazy { VideoInfoLoader() }
    var tabType = "all"
    var canClickable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    init {
        val view = LayoutInflater.from(getContext())
            .inflate(R.layout.capa_material_select_item_view, this, true)

        thumbnail = view.findViewById(R.id.thumbnailIv)
        selectedTv = view.findViewById(R.id.itemSelectedTv)
        disableReasonTv = view.findViewById(R.id.itemDisableReasonTv)
        videoDurationTv = view.findViewById(R.id.videoDurationTv)
        gifTag = view.findViewById(R.id.gifTag)
        shadeView = view.findViewById(R.id.shadeView)
        selectableView = view.findViewById(R.id.selectableLayout)
        previewIcon = view.findViewById(R.id.previewIv)

        // These RelativeLayout params pin the selected label to the bottom-left corner with
        // dimension_5 margins. They take effect only if the label's parent is a RelativeLayout.
        val lp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5)
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.xhs_theme_dimension_5)
        selectedTv?.layoutParams = lp
    }

    /**
     * Requires the view's context to be an AppCompatActivity, because the loader is built from a
     * cast that throws otherwise.
     */
    fun bindItem(item: Item) {
        this.item = item
        MediaThumbnailLoader.loadThumb(
            loader = MediaThumbnailLoader(context as AppCompatActivity, thumbnailCache),
            item = item,
            view = thumbnail,
            successCallback = {
                thumbnailLoadFinishCallback?.invoke()
            })

        // Reset first because a recycled cell keeps the previous item's badge; only the image
        // branch may show it again.
        gifTag.hide()
        item?.let { it ->
            if (it.isVideo) {
                // 视频：检查是否存在
                val exists = if (it.path.isEmpty()) false else it.fileCompat.exists()
                if (exists && uiType != "none_style") {
                    selectableView.show()
                } else {
                    selectableView.hide()
                }
                videoDurationTv?.let { tv -> tv.show() }

                val position = videoDurationTv?.tag
                var timeStr: String
                if (it.cachedDuration > 0) {
                    // formatElapsedTime takes seconds, so the millisecond duration is divided
                    // first. For example, 65000 ms gives "01:05", and the leading zero is cut to
                    // give "1:05". Values with hours, such as "1:02:03", do not start with 0 and
                    // stay as they are.
                    timeStr = DateUtils.formatElapsedTime(it.cachedDuration / 1000)
                    timeStr = if (timeStr.startsWith("0") && timeStr.length > 4) {
                        timeStr.substring(1)
                    } else {
                        timeStr
                    }
                    videoDurationTv?.text = timeStr
                } else if (MediaTypeUtils.hasFileType(it.path) && MediaTypeUtils.getFileType(it.path) in MediaTypeUtils.noDurationTypes) {
                    // 该类型不显示时长
                    if ((position ?: "") != it.dateAdded.toString()) {
                        // Cleared only when the label was last used for a different item, judged
                        // by dateAdded, so a cell rebound to the same item keeps its text.
                        videoDurationTv?.text = ""
                    }
                } else {
                    // Reached when the duration is unknown and the type is not in the no-duration
                    // set. A zero duration formats as "00:00" and is shown as "0:00".
                    timeStr = DateUtils.formatElapsedTime(it.cachedDuration / 1000)
                    timeStr = if (timeStr.startsWith("0") && timeStr.length > 4) {
                        timeStr.substring(1)
                    } else {
                        timeStr
                    }
                    videoDurationTv?.text = timeStr
                }
                // Recorded after every video bind so that the check above can tell a rebind of the
                // same item from a new one.
                videoDurationTv?.tag = it.dateAdded.toString()
            } else if (it.isImage) {
                if (uiType != "none_style") {
                    selectableView.show()
                } else {
                    selectableView.hide()
                }
                videoDurationTv?.text = ""
                videoDurationTv?.let { tv -> tv.hide() }
                // GIF
                if (supportGif) {
                    // Skipped when supportGif is false, which leaves the badge hidden by the reset
                    // above.
                    gifTag.showIf(it.isGif)
                }
            } else {
                // 未知类型
                selectableView.hide()
                videoDurationTv?.text = ""
                videoDurationTv?.let { tv -> tv.hide() }
                previewIcon.hide()
            }

            val loader = videoInfoLoader
            // Videos are excluded. For images and unknown types with no width or height, the size
            // is read through the IO dispatcher, off the main thread.
            if ((it.width <= 0 || it.height <= 0) && !it.isVideo) {
                TaskDispatcher.postIo("capaGetImageSize") { loader.loadImageSize(it) }
            }
        }
    }

    fun setEnabledWithReason(enabled: Boolean, showReason: Boolean) {
        isEnabled = !enabled
        if (!showReason) {
            disableReasonTv.showIf(false)
            canClickable = !enabled
        } else {
            disableReasonTv.hide()
            canClickable = true
        }
    }

    /**
     * The shade covers the cell whenever it is disabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)
        shadeView.showIf(!isEnabled)
    }

    /**
     * An index above zero marks the item selected, and zero or less clears it. add_style ignores
     * the index and always shows the add icon.
     */
    fun setSelectedIndex(index: Int) {
        selectableView?.run {
            when (uiType) {
                "add_style" -> {
                    imageView?.setImageResource(R.drawable.capa_album_item_add)
                    imageView?.setBackgroundColor(Color.TRANSPARENT)
                    selectedIndexView?.let { ViewAnimUtils.hide(it, false) }
                }
                "index_style" -> {
                    if (index > 0) {
                        isSelected = true
                        selectedIndexView?.let { ViewAnimUtils.show(it) }
                        selectedIndexView?.text = index.toString()
                    } else {
                        isSelected = false
                        selectedIndexView?.let { ViewAnimUtils.hide(it, false) }
                    }
                }
                else -> {
                    if (index > 0) {
                        isSelected = true
                        imageView?.setImageResource(R.drawable.capa_album_item_selector)
                        imageView?.setBackgroundColor(Color.TRANSPARENT)
                        // The tick style never shows the number.
                        selectedIndexView?.visibility = View.GONE
                    } else {
                        isSelected = false
                        selectedIndexView?.let { ViewAnimUtils.hide(it, false) }
                    }
                }
            }
        }

        // The separate label appears only when showIndex is on and the index is above zero,
        // whatever the style.
        selectedTv.showIf(showIndex && index > 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for the height makes each cell as tall as it is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setNeedShowPreviewIcon(show: Boolean) {
        if (show) {
            previewIcon.show()
            return
        }
        previewIcon.hide()
    }

    /**
     * Only hides the control, for none_style. Showing it again is left to bindItem, which reads
     * uiType.
     */
    fun setUIType(uiType: String) {
        this.uiType = uiType
        if (uiType == "none_style") {
            selectableView.hide()
        }
    }

    /**
     * Must run before bindItem, because binding reads uiType and supportGif.
     */
    fun setViewConfig(itemStyle: ItemStyle) {
        setUIType(itemStyle.uiType)
        setNeedShowPreviewIcon(itemStyle.needShowPreviewIcon)
        showIndex = itemStyle.showIndex
        supportGif = itemStyle.supportGif
    }


    companion object {
        @JvmField
        val itemWidth: Int
        init {
            val app = XYUtilsCenter.getApplication()
            val screenWidth = app.getResources().getDisplayMetrics().widthPixels
            // Computed once from the screen width at first access. For example, a 1080 px screen
            // with a 6 px gutter gives (1080 - 12) / 3 = 356 px.
            itemWidth = (screenWidth - app.getResources().getDimensionPixelSize(dimen.xhs_theme_dimension_3) * 2) / 3
        }

    }

}
