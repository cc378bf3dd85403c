package platform

import android.app.Activity
import android.view.View
import app.sellavel.bridge.DslRenderEngine
import registry.DslViewRegistry
import java.util.Collections
import java.util.WeakHashMap

/**
 * The live DSL instances of the process: one card engine per Activity (a card view takes its
 * Activity's, and the engine leaves when the Activity is destroyed), the one action registry all
 * of them share, the activities that host cards and the container views while they are attached.
 * Held weakly, so a screen that is gone without removing itself is not kept alive.
 */
object DslEngineHolder {
    val engines: MutableMap<Activity, DslRenderEngine> = WeakHashMap()

    val registry = DslViewRegistry()

    val activities: MutableSet<Activity> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    val containers: MutableSet<View> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))
}
