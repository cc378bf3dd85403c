/*
 * Runs a bundle on the shared engine instance held in mXhsRNInstance, taking its manager and
 * bundle name from there instead of building its own. If mXhsRNInstance is not an XhsRNInstance,
 * getReactInstanceManager is null and loadWithCallback returns without calling its callback.
 * startReact never starts context creation itself; it waits for the shared instance's own
 * creation. At most one wait is pending, in pendingStart, and each call replaces the earlier one.
 * startReactInstance does start creation in the background when nothing has started it.
 */
package com.lorvodex.xhsreactnative.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.horizon.host.RnErrorListener
import app.reactnative3.RenderContextCallback
import app.rn.engine.XhsRNInstance
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs

/**
 * The view of a bundle that runs on a shared engine instance (mXhsRNInstance). The application is
 * run once the instance has its React context; a view started before that waits for it.
 */
class EvviNiaNew(context: Context) : EvviNiaAbs(context) {
    @JvmField
    var bundlePath: String? = null
    var instanceName: String = ""
    var bundle: Bundle? = null
    var monitorKey: Long? = null
    private var pendingStart: ReactInstanceManager.ReactInstanceEventListener? = null

    override fun loadWithCallback(activity: Activity, callback: (String) -> Unit) {
        val manager = getReactInstanceManager() ?: return
        startReact(manager, bundle)
        callback.invoke(pageRoute ?: rawUrl ?: "")
    }

    /** Runs the application now if the instance has a context, else once it has one. */
    fun startReact(manager: ReactInstanceManager, props: Bundle?) {
        if (manager.currentReactContext != null) {
            runApplication(manager, props)
            return
        }
        // Dropping the earlier listener stops an older props bundle from also running the
        // application when the context arrives.
        pendingStart?.let { manager.removeReactInstanceEventListener(it) }
        val listener = object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                manager.removeReactInstanceEventListener(this)
                // Cleared so a later startReact does not try to remove a listener that is already
                // gone.
                pendingStart = null
                runApplication(manager, props)
            }
        }
        pendingStart = listener
        manager.addReactInstanceEventListener(listener)
    }

    fun runApplication(manager: ReactInstanceManager, props: Bundle?) {
        // Does nothing once hasRunApplication is true, so an immediate run and a pending one
        // cannot both start it; the bundle type passed on is the shared instance's bundleName.
        if (hasRunApplication) return
        startApplication(manager, getReactBundleType(), props)
    }

    override fun startReactInstance(reactInstanceManager: ReactInstanceManager, callback: RenderContextCallback) {
        val context = reactInstanceManager.currentReactContext
        if (context != null) {
            callback.invoke(context)
            return
        }
        reactInstanceManager.addReactInstanceEventListener(object : ReactInstanceManager.ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
                // Removed before the callback so it fires at most once.
                reactInstanceManager.removeReactInstanceEventListener(this)
                callback.invoke(context)
            }
        })
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) reactInstanceManager.createReactContextInBackground()
    }

    /**
     * The safe cast gives null when no instance is set or it is of another type.
     */
    override fun getReactInstanceManager(): ReactInstanceManager? =
        (mXhsRNInstance as? XhsRNInstance)?.reactInstanceManager

    override fun getBundlePath(): String? = bundlePath

    override fun getReactBundleType(): String? =
        (mXhsRNInstance as? XhsRNInstance)?.bundleName

    override fun bindExceptionListener(listener: RnErrorListener?) {
        exceptionListener = listener
        // With no instance bound, only the view keeps the listener.
        mXhsRNInstance?.callback = listener
    }
}
