/*
 * Builds and caches its own developer-support ReactInstanceManager from bundlePath, then hands it
 * to a ReactInitListener once the manager has a React context. If no context exists, context
 * creation starts in the background unless one is already underway. loadWithCallback reports the
 * page route, else rawUrl, else "" at once, without waiting for the context. startReactInstance
 * gives a RenderContextCallback the context through a one-shot listener. bundlePath has to be set
 * before the first getReactInstanceManager call, because the manager is created only once.
 */
package com.lorvodex.xhsreactnative.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.horizon.host.RnErrorListener
import app.react.ReactInstanceUtil
import app.reactnative3.RenderContextCallback
import com.facebook.react.ReactInstanceManager
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import react.view.ReactInitListener

/**
 * The standalone view of a dev module: it builds its own developer-support instance manager from
 * bundlePath and starts the application once that instance has a React context.
 */
class EvviNia(context: Context) : EvviNiaAbs(context) {
    @JvmField var bundleType: String? = null
    @JvmField
    var bundlePath: String? = null
    var bundle: Bundle? = null
    @JvmField
    var reactAppStarted = false
    @JvmField
    var moduleName: String? = null
    private var instanceManager: ReactInstanceManager? = null

    override fun loadWithCallback(activity: Activity, callback: (String) -> Unit) {
        val manager = getReactInstanceManager() ?: return
        // With no module name given, the bundle type is used as the module name.
        if (moduleName == null) moduleName = bundleType
        val listener = ReactInitListener(this, manager, bundle)
        // A listener added after the context exists would not be told about it, so it is called
        // directly here.
        if (manager.currentReactContext != null) {
            listener.onReactContextInitialized(manager.currentReactContext!!)
        } else {
            manager.addReactInstanceEventListener(listener)
            // The guard keeps a second context creation from starting while one is already in
            // progress.
            if (!manager.hasStartedCreatingInitialContext()) manager.createReactContextInBackground()
        }
        callback.invoke(pageRoute ?: rawUrl ?: "")
    }

    override fun startReactInstance(reactInstanceManager: ReactInstanceManager, callback: RenderContextCallback) {
        val context = reactInstanceManager.currentReactContext
        if (context != null) {
            callback.invoke(context)
            return
        }
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: com.facebook.react.bridge.ReactContext) {
                // The listener removes itself first, so the callback runs at most once even if the
                // context is recreated.
                reactInstanceManager.removeReactInstanceEventListener(this)
                callback.invoke(context)
            }
        })
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) reactInstanceManager.createReactContextInBackground()
    }

    override fun getReactInstanceManager(): ReactInstanceManager? {
        if (instanceManager == null) {
            // A null bundlePath is passed as an empty string; a later change to bundlePath has no
            // effect once the manager exists.
            instanceManager = ReactInstanceUtil.createReactInstanceManager(true, bundlePath ?: "")
        }
        return instanceManager
    }

    override fun getBundlePath(): String? = bundlePath

    override fun getReactBundleType(): String? = bundleType

    override fun bindExceptionListener(listener: RnErrorListener?) {
        exceptionListener = listener
    }
}
