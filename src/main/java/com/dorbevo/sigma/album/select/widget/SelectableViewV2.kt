/*
 * Holds the selection mark for a grid cell: an image and an index label inflated from its layout,
 * which callers change directly through the two public fields. Its draw pass halves its opacity
 * while it is disabled.
 */
package com.dorbevo.sigma.album.select.widget

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorbevo.sigma.camvault.R

class SelectableViewV2 : FrameLayout {

    var imageView: ImageView?
    var selectedIndexView: TextView?

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @TargetApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr, 0)

    init {
        LayoutInflater.from(getContext())
            .inflate(R.layout.capa_selectable_view, this, true)

        imageView = findViewById(R.id.imageView)
        selectedIndexView = findViewById(R.id.selectedIndexView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Opacity follows the enabled flag: 1 when enabled, 0.5 when disabled. It is set on each
        // draw, so it tracks the flag at the time of drawing.
        val enableAlpha: Float = if (isEnabled()) 1f else 0.5f
        setAlpha(enableAlpha)
    }
}
