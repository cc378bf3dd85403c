package com.sellafen.slytherin.biz_common.fragment.collection

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.animation4.PhysicsLayer
import app.tasks3.ActionRunnable
import com.bumptech.glide.Glide
import kotlin.random.Random

/**
 * The box React Native shows as "IronBoxView": one image per collected piece falls into the box
 * and moves under [physicsLayer]; the piece count is drawn below in gradient text.
 */
class IronBoxView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val pieceContainer = FrameLayout(context)

    @JvmField val countText = TextView(context)

    @JvmField val unitText = TextView(context)

    @JvmField var physicsLayer: PhysicsLayer? = null

    /** The piece image URLs shown, in the order they were set. */
    @JvmField var items: List<String> = emptyList()

    /** The refresh posted and not yet run; null when none is waiting. */
    @JvmField var updateHandler: Runnable? = null

    /** True while the view is detached, so the pieces are not laid out. */
    @JvmField var paused = false

    @JvmField var pending = false

    /** Raised on each new set of pieces; a load begun for an older generation is stale. */
    @JvmField var generation = 0

    private var animationToken = 0

    init {
        addView(pieceContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val label = LinearLayout(context)
        label.orientation = LinearLayout.HORIZONTAL
        label.addView(countText)
        label.addView(unitText)
        unitText.visibility = INVISIBLE
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    /** A new token drops the pieces in again. */
    fun setAnimationToken(token: Int) {
        if (token == animationToken) return
        animationToken = token
        scheduleRefresh()
    }

    fun setPieceCount(count: Int) {
        IndexedCallback(this, 0).invoke(count)
    }

    fun setPieceImageUrls(urls: List<String>) {
        if (urls == items) return
        items = urls
        scheduleRefresh()
    }

    private fun scheduleRefresh() {
        generation++
        if (updateHandler != null) return
        pending = true
        val runnable = ActionRunnable(this, 6)
        updateHandler = runnable
        post(runnable)
    }

    /** Runs the waiting refresh: the pieces are laid out again once the view has a size. */
    fun refresh() {
        updateHandler = null
        physicsLayer?.clear()
        physicsLayer = null
        if (items.isNotEmpty() && width > 0 && height > 0 && !paused) {
            relayout()
        }
    }

    /** Drops one image per URL from the top of the box into a new physics layer. */
    fun relayout() {
        physicsLayer?.clear()
        val unit = minOf(width, height) / 8f
        val layer = PhysicsLayer(pieceContainer, unit)
        physicsLayer = layer
        val stale = CollectionSupplier(this, generation, 0)
        items.forEachIndexed { index, url ->
            if (stale.invoke() == true) return
            val image = ImageView(context)
            image.layoutParams = LayoutParams((unit * 2).toInt(), (unit * 2).toInt())
            Glide.with(this).load(url).into(image)
            layer.addItem(
                image,
                x = width * (index + 1f) / (items.size + 1),
                y = unit,
                rotation = Random.nextInt(-90, 90 + 1).toFloat(),
            )
        }
        layer.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post(androidx.activity.ActionRunnable(this, 7))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        paused = false
    }

    override fun onDetachedFromWindow() {
        paused = true
        super.onDetachedFromWindow()
    }

    companion object {
        /** Shows [text] filled with a left-to-right gold gradient as wide as the text. */
        @JvmStatic
        fun setGradientText(view: TextView, text: String) {
            view.text = text
            val textWidth = view.paint.measureText(text)
            view.paint.shader = LinearGradient(
                0f, 0f, textWidth, 0f,
                Color.parseColor("#FFE9A6"), Color.parseColor("#FFB23F"), Shader.TileMode.CLAMP,
            )
            view.invalidate()
        }
    }
}
