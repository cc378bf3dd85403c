/*
 * Drives one step of the rotating user row in the first ranking item. Each run binds the next
 * entry of `list` into the hidden pair of views and cross-slides the two pairs. It then re-posts
 * itself on the adapter's handler, so the loop keeps going until `stopFlip` clears that handler.
 * Which pair is outgoing comes from the adapter's `showingFirst` flag. The shared `IntRef` holds
 * the index of the entry on screen.
 */
package com.dorbevo.sigma.run.pk.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.school3.SchoolUserDynamicInfo
import com.google.android.material.imageview.ShapeableImageView
import kotlin.jvm.internal.Ref

class FlipTask(
    private val index: Ref.IntRef,
    private val list: List<SchoolUserDynamicInfo>,
    private val adapter: PkRankingAdapter,
    private val holder: PkRankingAdapter.ItemViewHolder,
) : Runnable {
    override fun run() {
        // Wraps around the list. With 4 entries and index 3, the next index is 0. The lists built
        // by the adapter always hold at least two entries.
        val nextIndex = (index.element + 1) % list.size
        val dataTemp = list[nextIndex]
        // The index is not advanced here. The update is handed to `PkRankingHideListener` as a
        // callback, and the next entry is read from the unchanged index until that callback runs.
        val onEnd = { index.element = nextIndex }

        val outLayout: LinearLayout
        val inLayout: LinearLayout
        val inAvatar: ShapeableImageView
        val inDesc: TextView
        if (adapter.showingFirst) {
            outLayout = holder.animLayout
            inLayout = holder.nextLayout
            inAvatar = holder.nextUserAvatar
            inDesc = holder.nextUserDesc
        } else {
            outLayout = holder.nextLayout
            inLayout = holder.animLayout
            inAvatar = holder.userAvatar
            inDesc = holder.userDesc
        }

        // The outgoing row's height sets the slide distance. With a height of 60, the outgoing row
        // moves from 0 to -60 while the incoming row rises from 60 to 0.
        val heightPx = outLayout.height.toFloat()

        PkRankingAdapter.bindUserRow(holder, inLayout, inAvatar, inDesc, dataTemp)

        inLayout.translationY = heightPx
        inLayout.alpha = 0f
        inLayout.visibility = View.VISIBLE

        val outY = ObjectAnimator.ofFloat(outLayout, View.TRANSLATION_Y, 0f, -heightPx)
        val outAlpha = ObjectAnimator.ofFloat(outLayout, View.ALPHA, 1f, 0f)
        val inY = ObjectAnimator.ofFloat(inLayout, View.TRANSLATION_Y, heightPx, 0f)
        val inAlpha = ObjectAnimator.ofFloat(inLayout, View.ALPHA, 0f, 1f)

        AnimatorSet().apply {
            playTogether(outY, outAlpha, inY, inAlpha)
            duration = adapter.animDurationMs
            addListener(PkRankingHideListener(outLayout, adapter, onEnd))
        }.start()

        // The next step is scheduled 10 s out, well after the 300 ms animation.
        adapter.handler?.postDelayed(this, adapter.flipIntervalMs)
    }
}
