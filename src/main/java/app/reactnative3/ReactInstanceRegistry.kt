/*
 * Process-wide registry of React views and bundle hosts, kept behind weak references, plus two
 * config values read once.
 */
package app.reactnative3

import app.config5.ConfigHolder
import bundle.ReactBundleHost
import com.google.gson.reflect.TypeToken
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import java.lang.ref.WeakReference

internal object ReactInstanceRegistry {
    
    val activeViews = ArrayList<WeakReference<EvviNiaAbs>>()
    
    val activeBundleListeners = ArrayList<WeakReference<ReactBundleHost>>()
    
    var limitDisabled = true
    
    val keepInstances: ArrayList<String>
    
    /**
     * Both values are read once when the object is first accessed. keepInstances defaults to an
     * empty list and limitDisabled to true.
     */
    init {
        keepInstances = ConfigHolder.instance.getValueJustOnceNotNullByType(arrayListOf<String>(),
            "android_rn_instance_keep", object: TypeToken<ArrayList<String>>() {}.type,) as ArrayList<String>
        limitDisabled = ConfigHolder.instance.getValueJustOnceNotNullByType(
            true,
            "android_rn_instance_limit_disable", object: TypeToken<Boolean>() {}.type) as Boolean
    }
    
    
    /**
     * Rebuilds the list without cleared references. For example, three references with one cleared
     * leave two.
     */
    fun purgeDeadViews() {
        // keep only the views that are still alive
        val newViews = ArrayList<WeakReference<EvviNiaAbs>>()
        for (i in activeViews) {
            if (i.get() != null) {
                newViews.add(i)
            }
        }
        activeViews.clear()
        activeViews.addAll(newViews)
    }
    
    fun removeBundleListener(listener: ReactBundleHost?) {
        // Matches on the referent. A null listener therefore matches the first cleared reference.
        // With no match, removing null leaves the list unchanged.
        val findFirst = activeBundleListeners.firstOrNull { it.get() == listener }
        activeBundleListeners.remove(findFirst)
    }
    
}
