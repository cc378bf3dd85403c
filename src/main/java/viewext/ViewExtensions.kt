@file:JvmName("ViewExtensions")

package viewext

import android.view.View

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

/** Shows the view when [condition] holds, else hides it (GONE). */
fun View.showIf(condition: Boolean) = if (condition) show() else hide()
