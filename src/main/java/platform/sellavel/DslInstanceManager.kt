package platform.sellavel

import android.app.Activity
import android.view.View
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The live DSL instances of the process: the activities that host cards, the container views
 * while they are attached, and the registry of card views and their bridges. Held weakly, so a
 * screen that is gone without removing itself is not kept alive.
 */
object DslInstanceManager {
    val activities: MutableSet<Activity> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    val containers: MutableSet<View> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    val registry = Registry()

    class Registry {
        val views: MutableSet<View> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

        /** Bridges by their unique id. */
        val bridges: MutableMap<String, Any> = ConcurrentHashMap()
    }
}
