/*
 * Collects the LCP monitors of each React engine the instance pool lists for the owner's
 * reportKey. The pool and each engine's ReactInstanceManager are reached by reflection, then the
 * current context leads to UIManagerModule and its monitor. Engines missing any step are skipped,
 * so the list may be empty.
 */
package app.elmetra

import com.facebook.react.uimanager.lcpMonitor
import com.facebook.react.uimanager.nativeViewHierarchyManager
import com.facebook.react.ReactInstanceManager
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.monitor.ILCPMonitor
import com.lorvodex.xhsreactnative.engine.XhsRNInstancePool

class MonitorFinder(private val receiver: FmpMonitor) : () -> List<ILCPMonitor> {
    override fun invoke(): List<ILCPMonitor> {
        // The engines of this key are looked up in the instance pool through reflection
        val engines = XhsRNInstancePool::class.java.getField("INSTANCE").get(null).run {
            XhsRNInstancePool::class.java.getMethod("getInstanceList", String::class.java)
                .invoke(this, receiver.reportKey) as? List<Any> ?: emptyList()
        }
        val list = mutableListOf<ILCPMonitor>()
        for (engine in engines) {
            val reactContext = engine.javaClass
                .getMethod("getReactInstanceManager")
                .invoke(engine)
                .run { this as? ReactInstanceManager }
                ?.currentReactContext ?: continue
            // The continue inside the argument skips add when the module, manager or monitor is
            // null.
            list.add(
                reactContext
                    .getNativeModule(UIManagerModule::class.java)
                    ?.nativeViewHierarchyManager
                    ?.lcpMonitor ?: continue
            )
        }
        return list
    }
}
