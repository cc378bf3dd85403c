package scroll

import android.util.Log
import androidx.core.widget.NestedScrollView

/** Logs a nested scroll view's scrolls (AATextFragment's collapsing test page). */
object ScrollListeners {
    @JvmField
    val DEFAULT = NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
        Log.i("AATextFragment", "ScrollView scrollY: $oldScrollY -> $scrollY")
    }
}
