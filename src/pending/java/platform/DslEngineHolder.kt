package platform

import android.app.Activity
import app.sellavel.bridge.DslRenderEngine
import registry.DslViewRegistry
import java.util.WeakHashMap

/**
 * One card engine per Activity (a card view takes its Activity's, and the engine leaves when the
 * Activity is destroyed), and the one action registry all of them share.
 */
object DslEngineHolder {
    val engines: MutableMap<Activity, DslRenderEngine> = WeakHashMap()

    val registry = DslViewRegistry()
}
