package sheet

import android.util.Log
import com.google.android.material.appbar.AppBarLayout

/** Logs an app bar's offset changes (AATextFragment's collapsing test page). */
object OffsetListeners {
    @JvmField
    val DEFAULT = AppBarLayout.OnOffsetChangedListener { appBar, offset ->
        Log.i("AATextFragment", "AppBarLayout offset: $offset/${appBar.totalScrollRange}")
    }
}
