/*
 * Shows the empty-chat placeholder: an animated Rive view plus three suggestion text views.
 * bindSuggestions fills the texts from a recommendation list, shows only the slots that have data,
 * and gives all three views one shared width fitted to the widest text. setOnSugClickListener
 * passes the tapped view's current text to the caller. hasRecommendData records whether non-empty
 * suggestions were ever bound.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.recommend.model.RecommendItem
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ChatEmptyViewBinding

class ChatEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: ChatEmptyViewBinding

    /**
     * Becomes true after the first non-empty bindSuggestions call; nothing in this class resets
     * it.
     */
    var hasRecommendData = false
        private set

    init {
        // The layout is inflated without attaching and then added explicitly, so the binding is
        // bound to the inflated root.
        val view = LayoutInflater.from(context).inflate(R.layout.chat_empty_view, this, false)
        addView(view)
        binding = ChatEmptyViewBinding.bind(view)
        binding.emptyRiveView.play()
        binding.emptyRiveView.setNumberState("SigmaChatbox", "face", 3f)
        binding.emptyRiveView.setNumberState("SigmaChatbox", "emoji", 3f)
    }

    fun bindSuggestions(data: List<RecommendItem>?) {
        // A null or empty list leaves earlier texts, visibility, widths and the flag unchanged.
        if (!data.isNullOrEmpty()) {
            binding.emptySug1.text = data.getOrNull(0)?.text ?: ""
            binding.emptySug2.text = data.getOrNull(1)?.text ?: ""
            binding.emptySug3.text = data.getOrNull(2)?.text ?: ""

            // INVISIBLE keeps each slot's space in the layout; items after the third are ignored.
            binding.emptySug1.visibility = if (data.size > 0) View.VISIBLE else View.INVISIBLE
            binding.emptySug2.visibility = if (data.size > 1) View.VISIBLE else View.INVISIBLE
            binding.emptySug3.visibility = if (data.size > 2) View.VISIBLE else View.INVISIBLE

            // 统一三个 TextView 宽度：取最大所需宽度（余量 40dp），不高于 315dp
            val maxWidthDp = 315f
            val paddingDp = 40f
            val density = resources.displayMetrics.density
            // This converts dp to px with rounding: at density 3, 315dp gives 945.5, which becomes
            // 945, and 40dp gives 120.
            val maxWidthPx = (maxWidthDp * density + 0.5f).toInt()
            val paddingPx = (paddingDp * density + 0.5f).toInt()
            val views = listOf(binding.emptySug1, binding.emptySug2, binding.emptySug3)
            val visibleViews = views.filter { it.visibility == View.VISIBLE }
            if (visibleViews.isNotEmpty()) {
                var maxNeeded = 0
                for (tv in visibleViews) {
                    val text = tv.text?.toString() ?: ""
                    val textWidth = if (text.isEmpty()) 0 else tv.paint.measureText(text).toInt()
                    val needed = paddingPx + textWidth
                    if (needed > maxNeeded) maxNeeded = needed
                }
                // The width is clamped between the padding and the maximum. At density 3, texts
                // measuring 200, 500 and 900 px need 320, 620 and 1020, so the width is clamped to
                // 945.
                val uniformWidthPx = minOf(maxOf(maxNeeded, paddingPx), maxWidthPx)
                // The width goes to all three views, hidden ones included, so a later bind keeps
                // them aligned.
                views.forEach { tv ->
                    val lp = tv.layoutParams ?: return@forEach
                    // Views without layout params are skipped, and params are reassigned only when
                    // the width changes, which avoids needless relayouts.
                    if (lp.width != uniformWidthPx) {
                        lp.width = uniformWidthPx
                        tv.layoutParams = lp
                    }
                }
            }

            hasRecommendData = true
        }
    }

    fun setOnSugClickListener(listener: (String) -> Unit) {
        // Each click reads the text at click time, so it reflects the latest bindSuggestions call.
        binding.emptySug1.setOnClickListener { listener(binding.emptySug1.text.toString()) }
        binding.emptySug2.setOnClickListener { listener(binding.emptySug2.text.toString()) }
        binding.emptySug3.setOnClickListener { listener(binding.emptySug3.text.toString()) }
    }

}
