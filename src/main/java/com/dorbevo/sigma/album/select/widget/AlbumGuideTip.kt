/*
 * Shows a guide tip inflated from its own layout into this frame. Running tipsTask hides the whole
 * view, and detaching from the window cancels a pending tipsTask that was posted on the tipsText
 * view.
 */
package com.dorbevo.sigma.album.select.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dorbevo.sigma.camvault.R

class AlbumGuideTip @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr) {

    val tipsTask = Runnable {
        visibility = View.GONE
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.capa_layout_album_guide_tip,
            this,
            true
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only a post made on tipsText is cancelled here; a tipsTask queued on this frame itself
        // would still run.
        findViewById<TextView>(R.id.tipsText).removeCallbacks(tipsTask)
    }
}
