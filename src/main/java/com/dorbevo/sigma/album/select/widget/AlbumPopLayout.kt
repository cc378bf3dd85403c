/*
 * Acts as the album title bar that opens a drop-down album list: a click on the bar calls
 * showPopupWindow, which builds one CommonListPopWindow on first use and toggles it on every later
 * click. Setters store the adapter, select config and bottom edge before the window exists. The
 * height and config are read only at that first build, while setAdapter also reaches a window
 * already built. Picks and open or close changes go back to the caller through
 * AlbumPopLayoutListener.
 */
package com.dorbevo.sigma.album.select.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.camvault.R
import com.lorvodex.utils.core.RomUtils
import com.lorvodex.utils.core.ScreenUtils
import com.lorvodex.xhstheme.R.dimen
import devicecompat.DeviceCompat

class AlbumPopLayout : RelativeLayout {

    /**
     * Null until the first click builds the window; after that the same instance is reused and
     * toggled.
     */
    @JvmField var popWindow: CommonListPopWindow? = null
    private var adapter: BaseAdapter? = null

    @JvmField var listener: AlbumPopLayoutListener? = null

    private var selectConfig: MaterialSelectPageCfg? = null

    /**
     * Screen y of the lowest edge the popup may reach; 0 means unset and sends the height to the
     * screen-based fallback.
     */
    private var bottomPosition = 0

    interface AlbumPopLayoutListener {
        fun onPositionSelected(position: Int)
        fun onStateChanged(view: View, open: Boolean)
    }

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(
            R.layout.capa_material_album_popup_layout, this, true
        )
        setOnClickListener {
            showPopupWindow(this)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(
            R.layout.capa_material_album_popup_layout, this, true
        )
        setOnClickListener {
            showPopupWindow(this)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(getContext()).inflate(
            R.layout.capa_material_album_popup_layout, this, true
        )
        setOnClickListener {
            showPopupWindow(this)
        }
    }

    /**
     * Height is the stored bottom edge minus the parent's on-screen bottom, so bottomPosition 1800
     * with the parent ending at 300 gives 1500. A result of 0 or less, including an unset
     * position, falls through to the screen-based height. The cast needs a View parent.
     */
    private fun getPopupWindowHeight(): Int {
        val bottomHeight = if (bottomPosition == 0) {
            0
        } else {
            val rect = Rect()
            (parent as View).getGlobalVisibleRect(rect)
            bottomPosition - rect.bottom
        }
        if (bottomHeight > 0) {
            return bottomHeight
        }
        // No usable bottom position: fall back to the screen height minus the bar and, on OPPO, the notch height
        var softKeyHeight = 0
        if (RomUtils.isBrandOrManufacturer("oppo")
            && DeviceCompat.notchCompat.value.hasNavigationBar(context)
        ) {
            // The second entry of the notch size is the bar height, and an array shorter than two
            // leaves it at 0. For example, a 2400 px screen, a 120 px dimension and a size of [0,
            // 80] give 2200.
            val size = DeviceCompat.notchCompat.value.getNotchSize(context)
            if (size.size < 2) softKeyHeight =
                0 else softKeyHeight = size[1]
        }
        val statusBarHeight = resources.getDimensionPixelSize(
            dimen.xhs_theme_dimension_44
        )
        return ScreenUtils.getScreenHeight(context) - statusBarHeight - softKeyHeight
    }

    /**
     * The window is built only while layout.popWindow is null.
     */
    fun showPopupWindow(layout: AlbumPopLayout) {
        if (layout.popWindow == null) {
            val backgroundDrawable = layout.background
            // The list takes the bar's plain background colour, or capa_video_bg when the
            // background is absent or not a ColorDrawable.
            val backgroundColor = if (backgroundDrawable is ColorDrawable) {
                backgroundDrawable.color
            } else {
                ContextCompat.getColor(layout.context, R.color.capa_video_bg)
            }
            layout.popWindow = CommonListPopWindow(layout.context).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = layout.getPopupWindowHeight()
                val layoutParams = listView?.layoutParams
                layoutParams?.height =
                    ViewGroup.LayoutParams.MATCH_PARENT
                listView?.layoutParams = layoutParams
                listView?.divider = ContextCompat.getDrawable(
                    layout.context,
                    R.drawable.capa_divider_album_pop_list_black
                )
                listView?.dividerHeight = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 1f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                listView?.setBackgroundColor(backgroundColor)
                // A pick reports the position first and then dismisses, so onStateChanged(false)
                // comes later, through the dismiss listener, once the window really closes.
                listener = object : CommonListPopWindow.ItemPickListener {
                    override fun onItemPicked(position: Int) {
                        layout.listener?.onPositionSelected(position)
                        layout.popWindow?.dismiss()
                    }
                }
                setOnDismissListener {
                    layout.listener?.onStateChanged(layout, false)
                }
                // Config and adapter are copied only here; setSelectConfig after the window exists
                // no longer reaches it.
                layout.selectConfig?.let {
                    this.selectConfig = it
                }
                layout.adapter?.let {
                    listView?.adapter = it
                }
            }
        }
        // Posted so the toggle runs after the current event. An open window is dismissed and a
        // closed one shown, and the listener hears the new state before each call.
        layout.post {
            layout.popWindow?.let {
                if (it.isShowing) {
                    layout.listener?.onStateChanged(layout, false)
                    it.dismiss()
                } else {
                    layout.listener?.onStateChanged(layout, true)
                    it.showAsDropDown(layout)
                }
            }
        }
    }

    fun setIndicatorRotated(isRotated: Boolean) {
        if (isRotated) {
            findViewById<ImageView>(R.id.indicatorIv).rotation = 180f
        } else {
            findViewById<ImageView>(R.id.indicatorIv).rotation = 0f
        }
    }

    /**
     * Before the window exists the adapter is kept for the build; afterwards it goes straight to
     * the list.
     */
    fun setAdapter(adapter: BaseAdapter?) {
        val window = popWindow
        if (window != null) {
            window.listView?.adapter = adapter
        } else {
            this.adapter = adapter
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
    }

    fun setOnAlbumPopLayoutListener(listener: AlbumPopLayoutListener?) {
        this.listener = listener
    }

    fun setPopupBottomPosition(position: Int) {
        bottomPosition = position
    }

    fun setSelectConfig(selectPageCfg: MaterialSelectPageCfg?) {
        selectConfig = selectPageCfg
    }

    fun setTitle(anchorBarText: String) {
        findViewById<TextView>(R.id.albumNameTv).text = anchorBarText
    }
}
