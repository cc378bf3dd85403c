/*
 * On each pre-draw pass, refreshes the shared thinking animation's visibility, then runs and drops
 * every pending callback whose ImageView is now actually rendered. A view counts as rendered when
 * it is attached, shown and partly on screen, and is either visibly opaque or, for the current
 * key, covered by a visible animation. Entries whose weak reference is cleared stay pending.
 * Callbacks are collected first and run after the scan, so pendingViews is not changed while it is
 * being iterated.
 */
package app.chat.midautumn

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class PreDrawPruneListener(
    val controller: SharedThinkingAnimationController,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        controller.updateVisibility()
        // A LinkedHashMap keeps the callbacks in the order the pending views were scanned.
        val remove = LinkedHashMap<String, Pair<WeakReference<ImageView>, () -> Unit>>()
        controller.pendingViews.forEach { (key, pendingView) ->
            val imageView = pendingView.first.get()
            val rendered = imageView?.let {
                val current = controller.currentKey == key
                if (it.isAttachedToWindow && it.isShown && it.getGlobalVisibleRect(Rect())) {
                    // A failed animation falls back to the static image.
                    if (current && controller.lottieView?.hasLoadFailed == true) {
                        it.alpha = 1f
                        controller.lottieView?.visibility = View.INVISIBLE
                    }
                    (it.alpha > 0f) || (current && controller.lottieView?.isAnimationVisible() == true)
                } else {
                    false
                }
            } == true
            if (rendered) {
                remove[key] = pendingView
            }
        }
        remove.forEach { (key, pendingView) ->
            controller.pendingViews.remove(key)
            // The entry is removed before its callback runs, so a callback that re-adds its key
            // keeps the new entry.
            pendingView.second.invoke()
        }
        return true
    }
}
