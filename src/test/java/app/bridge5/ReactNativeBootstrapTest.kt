/*
 * Checks that after SDK start, the packages held by AppContainer yield view managers named
 * GarreLix, GradientText and TrainingDayList. Each package creates its managers against a fresh
 * ReactApplicationContext built on the Robolectric application.
 */
package app.bridge5

import app.bootstrap2.AppInitializer
import app.discover.AppContainer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReactNativeBootstrapTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    /** The start hands React Native (through the container every ReactInstanceManager takes its packages from) the chat's views. */
    @Test
    fun theStartHandsReactNativeTheChatsViews() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
        // packages must be non-null after initSdks, and !! fails the test otherwise. Names from
        // every package are flattened into one list.
        val names = AppContainer.getInstance().packages!!.flatMap { it.createViewManagers(context) }.map { it.name }
        // containsAll allows other managers as well, and on failure the message lists every name
        // found.
        assertTrue(names.toString(), names.containsAll(listOf("GarreLix", "GradientText", "TrainingDayList")))
    }
}
