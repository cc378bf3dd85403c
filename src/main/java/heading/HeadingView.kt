package heading

import android.content.Context
import android.widget.FrameLayout

/** A page's heading bar; [hostContext] is the context it was made in, which its icons (such as the search icon) are drawn from. */
open class HeadingView(val hostContext: Context) : FrameLayout(hostContext)
