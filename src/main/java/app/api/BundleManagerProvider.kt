/*
 * Hands out the ReactBundleManager object itself, so every call yields the same instance.
 */
package app.api

import com.lorvodex.xhsreactnative.resource.ReactBundleManager

object BundleManagerProvider : () -> ReactBundleManager {
    override fun invoke(): ReactBundleManager {
        return ReactBundleManager
    }
}
