/*
 * Checks under Robolectric that a settings screen follows the default skin manager while it lives.
 * Once set up, the screen holds that manager and is among its observers in the light theme. A skin
 * change tags its content view with the "default" skin, and destroying the screen drops it from
 * the observers.
 */
package theme.skin

import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.smarttracking.config.TrackSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SkinManagerTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aScreenFollowsTheSkinWhileItLives() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val screen = Robolectric.buildActivity(TrackSettingActivity::class.java).setup()
        val activity = screen.get()
        val manager = SkinManager.getDefault()!!
        assertSame(manager, activity.skinManager)
        assertTrue(manager.observers.any { it.get() === activity })
        assertTrue(SkinThemeState.isLightThemeFor(activity))
        // a skin change skins the screen's content tree
        activity.onSkinChange(manager, 0, 0)
        assertEquals("default", SkinManager.getSkinTag(activity.findViewById(android.R.id.content))!!.name)
        screen.destroy()
        assertFalse(manager.observers.any { it.get() === activity })
    }
}
