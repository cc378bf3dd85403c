/*
 * React instance listener that, once the React context is initialized, looks up the
 * UIManagerModule and unregisters itself through the holder's element, so it only reacts to the
 * first initialization.
 */
package app.ssr

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule
import kotlin.jvm.internal.Ref

   class ReactInitListener(
        val manager: ReactInstanceManager?,
        val holder: Ref.ObjectRef<ReactInstanceManager.ReactInstanceEventListener>
    ) : ReactInstanceManager.ReactInstanceEventListener {
        override fun onReactContextInitialized(context: ReactContext) {
            manager?.currentReactContext?.getNativeModule(UIManagerModule::class.java)
            manager?.removeReactInstanceEventListener(holder.element)
        }
    }
