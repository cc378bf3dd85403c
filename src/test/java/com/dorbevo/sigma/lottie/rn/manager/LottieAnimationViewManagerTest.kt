/*
 * Checks that the view manager named RCTLottieView, handed out by the app's React Native package,
 * loads an animation from a sourceJson prop. The view is created with that prop, and the main
 * looper runs until a composition exists. Its end frame must then equal the JSON's out point.
 */
package com.dorbevo.sigma.lottie.rn.manager

import android.os.Looper
import app.reactnative2.XhsTurboPackage
import com.airbnb.lottie.LottieAnimationView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LottieAnimationViewManagerTest {
    // a 60-frame animation with no layers
    private val json = """{"v":"5.7.4","fr":30,"ip":0,"op":60,"w":100,"h":80,"nm":"probe","ddd":0,"assets":[],"layers":[]}"""

    @Test
    fun aJsonSourceSetFromJsLoadsTheAnimation() {
        val app = RuntimeEnvironment.getApplication()
        val reactContext = ReactApplicationContext(app)
        // the RN package the app registers hands out the Lottie view manager
        val manager = XhsTurboPackage().createViewManagers(reactContext).filterNotNull().first { it.name == "RCTLottieView" }
        // createView applies the initial props map, so sourceJson is set the way JS would set it.
        val view = manager.createView(7, ThemedReactContext(reactContext, app), ReactStylesDiffMap(JavaOnlyMap.of("sourceJson", json)), null, null) as LottieAnimationView
        val deadline = System.currentTimeMillis() + 60_000
        // The composition may be parsed off the main thread. The loop runs queued main-looper
        // tasks and sleeps 20 ms, for up to 60 s.
        while (view.composition == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(view.composition)
        // The end frame comes from the JSON's op of 60, within 0.1.
        assertEquals(60f, view.composition!!.endFrame, 0.1f)
    }
}
