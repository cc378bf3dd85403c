/*
 * Fades in the most recently added characters of a set of TextViews as their text grows. update
 * matches each view to a Target by a caller key and keeps a per-key CharacterTimeline of the last
 * text and its active spans. It then attaches FadeSpan objects whose alpha follows each span's
 * progress. The invalidator redraws the views every animation frame while any timeline is
 * revealing, and strips spans from finished targets.
 */
package app.chat.midautumn

import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.view.View
import android.widget.TextView

class TextFadeController(val view: View) {

    /**
     * Keyed by the caller's keys in insertion order; targets whose keys are missing from the next
     * update are dropped and their spans removed.
     */
    val targets = linkedMapOf<Any, Target>()

    fun clear() {
        view.removeCallbacks(invalidator)
        targets.values.forEach { removeFadeSpans(it.view) }
        targets.clear()
    }

    fun update(
        views: List<TextView>,
        animate: Boolean,
        charDelayMs: Long,
        keys: List<Any>,
        revealedKeys: Set<Any>?,
        requirePreviousTail: Boolean
    ) {
        // keys must pair one to one with views and contain no duplicates, otherwise require throws
        // IllegalArgumentException.
        require(keys.size == views.size && keys.toSet().size == keys.size)
        val currentKeys = keys.toSet()
        (targets.keys - currentKeys).forEach { key ->
            targets.remove(key)?.let { removeFadeSpans(it.view) }
        }

        val now = SystemClock.uptimeMillis()
        views.forEachIndexed { index, nextView ->
            val key = keys[index]
            val target = targets.getOrPut(key) { Target(nextView, CharacterTimeline()) }
            // A target is reprocessed when animate is false, the view changed, or the view holds a
            // different CharSequence object than the one recorded after the last pass.
            if (!animate || target.view != nextView || target.renderedText !== nextView.text) {
                if (target.view !== nextView) {
                    removeFadeSpans(target.view)
                    target.view = nextView
                }
                removeFadeSpans(nextView)

                val text = nextView.text.toString()
                val isRevealed = revealedKeys == null || key in revealedKeys
                val timeline = target.fade
                val maxStep = charDelayMs.coerceAtLeast(1L)
                val elapsed = timeline.startTime?.let { now - it }
                // Counts the code points appended since the last text, for example 4 when abc
                // becomes abcdefg; text that doesn't extend the previous one counts 0.
                val appendedLength = if (text.startsWith(timeline.text)) {
                    text.codePointCount(timeline.text.length, text.length)
                } else 0
                if (timeline.startTime == null || !animate) {
                    // charsPerSecond holds a per-character interval in milliseconds, reset to
                    // charDelayMs (at least 1) on the first pass or when not animating.
                    timeline.charsPerSecond = maxStep.toFloat()
                }
                // Blend the observed per-character interval into the running estimate.
                if (
                    animate &&
                    appendedLength > 0 &&
                    elapsed != null &&
                    elapsed in 1..(maxStep * 4).coerceAtLeast(100L)
                ) {
                    // Only gaps from 1 ms to four times the step, with a floor of 100 ms, count.
                    // For example, an estimate of 20 with 4 characters in 100 ms gives 20 × 0.75 +
                    // 25 × 0.25 = 21.25.
                    val rate = elapsed.toFloat() / appendedLength
                    timeline.charsPerSecond = timeline.charsPerSecond * 0.75f + rate * 0.25f
                }
                if (text != timeline.text || timeline.startTime == null) timeline.startTime = now

                val stepMs = timeline.charsPerSecond.coerceAtLeast(1f)
                // The delay is 18 steps clamped to 120..900 ms: a 10 ms step gives 180, a 5 ms
                // step gives 120, and a 60 ms step gives 900.
                val delay = (18 * stepMs).toLong().coerceIn(120L, 900L)
                val existing = timeline.characters.associateBy { it.start }
                val extendsPrevious = text.startsWith(timeline.text)
                val stablePrefixEnd = if (extendsPrevious) timeline.text.length else 0
                // Only the last 24 code points are candidates for fading.
                var start = text.offsetByCodePoints(
                    text.length,
                    -minOf(24, text.codePointCount(0, text.length))
                )
                val next = mutableListOf<CharacterTimeline.CharacterSpan>()

                // No spans are built when animate is false, or when requirePreviousTail is set and
                // the text no longer extends the previous one.
                while (animate && (!requirePreviousTail || extendsPrevious) && start < text.length) {
                    val end = text.offsetByCodePoints(start, 1)
                    // An existing span is reused only if the text still extends the old one and
                    // the span covers the same code point, so it keeps its original start time.
                    val previous = existing[start]?.takeIf {
                        extendsPrevious && it.end == end
                    }
                    if (previous != null || isRevealed) {
                        val entry = previous ?: CharacterTimeline.CharacterSpan(
                            start,
                            end,
                            if (start >= stablePrefixEnd) {
                                // Appended characters start staggered back from now by stepMs per
                                // following code point, so the last character starts latest.
                                now - (text.codePointCount(end, text.length) * stepMs).toLong()
                            } else {
                                now - delay
                            },
                            delay
                        )
                        if (entry.progressAt(now) < 1f) next += entry
                    }
                    start = end
                }
                timeline.text = text
                timeline.characters = next

                if (next.isNotEmpty()) {
                    val spannable = nextView.text as? Spannable
                        ?: SpannableStringBuilder(nextView.text)
                    next.forEach { entry ->
                        spannable.setSpan(FadeSpan(entry), entry.start, entry.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Text that isn't Spannable is wrapped and set back on the view, and
                    // renderedText then records whatever the view holds.
                    if (spannable !== nextView.text) nextView.text = spannable
                }
                target.renderedText = nextView.text
            }
        }
        view.removeCallbacks(invalidator)
        // The frame callback is reposted only while some timeline is still revealing.
        if (targets.values.any { it.fade.isRevealing(now) }) view.postOnAnimation(invalidator)
    }

    val invalidator = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            var hasActive = false
            targets.values.forEach { target ->
                target.view.invalidate()
                if (target.fade.isRevealing(now)) {
                    hasActive = true
                } else {
                    removeFadeSpans(target.view)
                }
            }
            if (hasActive) view.postOnAnimation(this)
        }
    }

    data class Target(
        var view: TextView,
        val fade: CharacterTimeline,
        var renderedText: CharSequence? = null
    )

    class FadeSpan(val entry: CharacterTimeline.CharacterSpan) : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            // Scales the existing alpha by the span's progress, so 255 at progress 0.5 becomes
            // 127.
            tp.alpha = (tp.alpha * entry.progressAt(SystemClock.uptimeMillis())).toInt()
        }
    }

    companion object {
        fun removeFadeSpans(view: TextView) {
            val spannable = view.text as? Spannable ?: return
            spannable.getSpans(0, spannable.length, FadeSpan::class.java).forEach(spannable::removeSpan)
        }
    }
}
