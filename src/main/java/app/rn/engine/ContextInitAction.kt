/*
 * Callback that hands a new ReactContext to its owner engine through initReactContext unless it is
 * already attached, then looks up that context's UIManagerModule.
 */
package app.rn.engine

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerModule

class ContextInitAction(val owner: XhsRNInstance, val context: ReactContext?) : Function0<Unit> {
    override operator fun invoke() {

        if (!owner.attached) {
            owner.initReactContext(context)
        }

        context?.getNativeModule(UIManagerModule::class.java)

    }
}
