package startup

import android.app.Application
import android.content.Context
import capability.CapabilityWrapper
import com.lorvodex.utils.XYUtilsCenter

/**
 * Sets the canvas up when its Builder is made, before any build: the utility center learns the
 * application (so the canvas' lookups of it need no reflection), and the capability is kept.
 */
class CanvasBootstrap(context: Context, capability: CapabilityWrapper) {
    init {
        (context.applicationContext as? Application)?.let { XYUtilsCenter.initApplication(it) }
        current = capability
    }

    companion object {
        /** The capability of the last Builder made; null before any. */
        @Volatile
        @JvmStatic
        var current: CapabilityWrapper? = null
    }
}
