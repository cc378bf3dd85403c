/*
 * Looks up the LCP monitor for a React context, configures it and publishes it through the host's
 * monitorSubject when invoked as a task. With Fabric it comes from the Fabric UI manager's
 * mounting manager; otherwise it comes from the legacy UIManagerModule's view hierarchy manager.
 * Config is applied before publishing, so subscribers always get a configured monitor.
 */
package react.firstscreen

import com.facebook.react.fabric.lcpMonitor
import com.facebook.react.fabric.mountingManager
import com.facebook.react.uimanager.lcpMonitor
import com.facebook.react.uimanager.nativeViewHierarchyManager
import com.facebook.react.bridge.JSIModuleType
import com.facebook.react.bridge.ReactContext
import com.facebook.react.fabric.FabricUIManager
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.monitor.ILCPMonitor
import app.config5.ConfigHolder
import app.firstscreen.ViewColorResetCallback

class LcpMonitorProvider(
    val host: ReactFirstScreenMonitor,
    val reactContext: ReactContext
) : () -> Unit {
    override fun invoke() {
        val lcpMonitor: ILCPMonitor? = if (host.fabricEnabled) {
            (reactContext.getJSIModule(JSIModuleType.UIManager) as? FabricUIManager)
                ?.mountingManager
                ?.lcpMonitor
        } else {
            reactContext.getNativeModule(UIManagerModule::class.java)
                ?.nativeViewHierarchyManager
                ?.lcpMonitor
        }

        // Failing the single subject makes later subscribers receive the error, and its getValue
        // stays null, so stopMonitor reports "LCPMonitor is null".
        if (lcpMonitor == null) {
            host.monitorSubject.onError(NullPointerException("getLCPMonitor null"))
            return
        }

        val a = ConfigHolder.instance

        @Suppress("UNCHECKED_CAST")
        val weightConfig: Map<String, Int>? = a.getValueJustOnceByType(
            "all_rn_lcp_widget_weight", WidgetWeightTypeToken().type, null
        ) as Map<String, Int>?
        if (weightConfig != null) {
            lcpMonitor.setWeightConfig(weightConfig)
        }

        if (a.getValueJustOnceByType(
                "andr_lcp_test_content", LcpTestContentTypeToken().type, 0
            ) == 1
        ) {
            // Only the exact value 1 installs the color-reset callback; the default 0 leaves it
            // off.
            lcpMonitor.setOnLCPNodeCallBack(ViewColorResetCallback(host))
        }

        host.monitorSubject.onSuccess(lcpMonitor)
    }
}
