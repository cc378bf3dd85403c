/*
 * Checks, under Robolectric, that an overlay link shown on a bare FragmentActivity adds one
 * EvviNiaNonBlockContainer to the activity's content frame. It also checks that a second show
 * request for the same screen returns false, whether it comes before or after the main looper runs
 * the attach, and that removal through the NonBlockContainer service takes the view away. Each
 * test first creates providers, writes a "host" entry holding StartApp.backend's url and starts
 * the SDKs, and the "host" entry is removed after the test.
 */
package com.lorvodex.xhsreactnative.container

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.bootstrap2.AppInitializer
import app.horizon.host.NonBlockContainer
import app.render3.EvviNiaNonBlockContainer
import app.storage.KeyValueStore
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.lorvodex.spi.service.ServiceLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EvviNiaNonBlockManagerTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        // Removes only the host key written in start; nothing else the SDKs stored is cleared
        // here.
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun overlayShowsOnceOverTheScreenAndGoesWhenRemoved() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = screen.findViewById<FrameLayout>(android.R.id.content)
        val link = "sigma://rn/snitch-rn/overlay?x=10&y=20&width=200&height=100"
        // The call returns true but only schedules the attach: the container can be found only
        // after the main looper is idled on the next line.
        assertTrue(EvviNiaNonBlockManager.showReactNonBlockContainer(screen, link))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(content.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container))
        // With a container already on this screen, a second show for the same link is refused and
        // returns false.
        assertFalse(EvviNiaNonBlockManager.showReactNonBlockContainer(screen, link))

        val host = ServiceLoader.with(NonBlockContainer::class.java).service!!
        // The params map carries animationType as the Double 0.0; removal returns true when there
        // was a container to take away.
        assertTrue(host.removeReactNonBlockContainer(screen, hashMapOf<String, Any>("animationType" to 0.0)))
        // idle() runs only tasks that are due now, while idleFor moves the looper clock two
        // seconds ahead so the removal's delayed posts also run before the view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNull(content.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container))
    }

    @Test
    fun twoRequestsBeforeTheAttachRunsShowOneOverlay() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = screen.findViewById<FrameLayout>(android.R.id.content)
        val link = "sigma://rn/snitch-rn/overlay?x=10&y=20&width=200&height=100"
        assertTrue(EvviNiaNonBlockManager.showReactNonBlockContainer(screen, link))
        // Refused even though nothing is attached yet, so the manager must track a pending show
        // and not only the view tree.
        assertFalse(EvviNiaNonBlockManager.showReactNonBlockContainer(screen, link))
        shadowOf(Looper.getMainLooper()).idle()
        // Counts the content frame's direct children because findViewById would stop at the first
        // match and could not reveal a duplicate.
        assertEquals(1, (0 until content.childCount).count { content.getChildAt(it) is EvviNiaNonBlockContainer })
    }

    @Test
    fun overlayLinkWithDecimalDurationShows() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = screen.findViewById<FrameLayout>(android.R.id.content)
        // The duration is written as "300.5" and width and height are left out, and the link must
        // still be accepted and shown.
        assertTrue(EvviNiaNonBlockManager.showReactNonBlockContainer(screen, "sigma://rn/snitch-rn/overlay?x=10&y=20&animationDuration=300.5"))
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(content.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container))
    }
}
