/*
 * Shows a list in a popup that slides down when shown and slides back up before it really closes,
 * with a mask view behind it that also closes it on tap. showAsDropDown reveals the mask and
 * animates the list in. dismiss starts the reverse animation, whose end calls the base dismiss,
 * and the wrapped dismiss listener then hides the mask. List taps go to ItemPickListener.
 */
package com.dorbevo.sigma.album.select.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ListView
import android.widget.PopupWindow
import track.ViewTracker
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.camvault.R
import app.zalnoren.proto.EventType
import viewext.gone
import viewext.visible

class CommonListPopWindow(context: Context) : FixedPopupWindow(context) {

    constructor(context: Context, attrs: AttributeSet?) : this(context)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : this(context, attrs)

    companion object {
        const val DEFAULT_VALUE = 0

        /** Closes [window] at once, as the end of its dismiss animation does. */
        @JvmStatic
        fun onDismissed(window: CommonListPopWindow) = window.dismissWindow()
    }

    interface ItemPickListener {
        fun onItemPicked(position: Int)
    }

    /**
     * Visible only while shown: made visible after showAsDropDown and set gone again in the
     * wrapped dismiss listener.
     */
    private val maskView: View?
    val listView: ListView?

    var listener: ItemPickListener? = null

    var selectConfig: MaterialSelectPageCfg? = null

    init {
        val contentView = (LayoutInflater.from(context).inflate(
            R.layout.capa_common_layout_list_popup,
            null
        ))
        setContentView(contentView)

        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With the transparent background, taps outside close the popup, and they also go through
        // the overridden dismiss, so they animate too.
        isFocusable = true
        isOutsideTouchable = true

        maskView = contentView.findViewById(R.id.popMaskView)
        listView = contentView.findViewById(R.id.contentListView)
        // Kept invisible until the slide-in has moved it above its final place, so it does not
        // show at rest first.
        listView?.visibility = View.INVISIBLE
        listView?.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemPicked(position)
        }

        if (selectConfig == null || selectConfig?.needSdkTracker == true) {
            synchronized(ViewTracker) {
                ViewTracker.b(
                    listView,
                    EventType.CLICK,
                    null
                )
            }
        }

        maskView?.setOnClickListener {
            dismiss()
        }
    }


    private fun dismissWindow() {
        super.dismiss()
    }

    // Slides the list out first and only really dismisses once the animation ends
    private fun animateDismiss() {
        val view = listView
        val onEnd: () -> Unit = {
            dismissWindow()
        }
        if (view != null) {
            // Moves up by its own height, so a 900 px list ends at -900, fully above its top edge,
            // over 300 ms.
            val listViewHeight = view.height
            view.clearAnimation()
            view.animate().translationY(-listViewHeight.toFloat()).setDuration(300)
                .setInterpolator(AccelerateDecelerateInterpolator()).setListener(object :
                    AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onEnd()
                    }
                }).start()
        }
    }

    /**
     * Wraps every listener set, including null, so the mask is hidden whenever the window closes.
     */
    override fun setOnDismissListener(onDismissListener: PopupWindow.OnDismissListener?) {
        super.setOnDismissListener {
            maskView?.gone()
            onDismissListener?.onDismiss()
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        maskView?.visible()
        // Deferred through the content view's queue, which runs after it is attached, so height is
        // measured before it is used as the start offset.
        contentView.post {
            listView?.let {
                it.translationY = -it.height.toFloat()
                it.visibility = View.VISIBLE
                it.animate().translationY(0f).setDuration(300)
                    .setInterpolator(AccelerateDecelerateInterpolator()).setListener(null).start()
            }
        }
    }

    /**
     * Every close, including outside taps and the mask, goes through the animation; onDismissed
     * closes at once instead.
     */
    override fun dismiss() {
        animateDismiss()
    }

}
