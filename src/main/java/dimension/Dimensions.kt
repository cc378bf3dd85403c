package dimension

import android.util.TypedValue
import android.view.View

/** This many dp in whole pixels of the display [view] is shown on. */
fun Int.dpToPixels(view: View): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), view.resources.displayMetrics).toInt()
