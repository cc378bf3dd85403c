@file:JvmName("ViewVisibility")

package devicecompat

import android.view.View

/** Makes the view visible at once (see [ViewAnimUtils.show]). */
fun View.show() = ViewAnimUtils.show(this)

/** Hides the view at once, as GONE (see [ViewAnimUtils.hide]). */
fun View.hide() = ViewAnimUtils.hide(this)
