/*
 * Returns an Activity's root layout view as the single child of android.R.id.content. It throws
 * IllegalStateException when that container is missing, empty or holds more than one child. The
 * object also exposes a do-nothing binding callback.
 */
package ui.viewbinding

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

internal object ContentViewFinder {

    @JvmField
    val bindingCallback: Function1<ViewBinding, Unit> = ViewBindingCallback

    @JvmStatic
    fun Activity.findContentView(): View {

        val contentView = findViewById<ViewGroup>(android.R.id.content)
            ?: error("Activity has no content view")

        // Exactly one child is required, so that child can be taken as the root view.
        val childCount = contentView.childCount
        check(childCount != 0) {
            "Content view has no children. Provide a root view explicitly"
        }
        check(childCount == 1) {
            "More than one child view found in the Activity content view"
        }

        return contentView.getChildAt(0)
    }
}
