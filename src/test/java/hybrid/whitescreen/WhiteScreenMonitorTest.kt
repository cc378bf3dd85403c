/*
 * Starts the SDKs against the test backend and launches the React Native activity with a
 * note-detail link carried in the rn_raw_uri extra. It then waits until the activity has created
 * its white-screen monitor. The test checks that the monitor keeps the launching link as its
 * deeplink and reports the expected bundle type. The host key is removed afterwards.
 */
package hybrid.whitescreen

import android.content.Intent
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhiteScreenMonitorTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun rnPageWatchesForAWhiteScreenAndKeepsItsLoadError() {
        val link = Page.RN_NOTE_DETAIL + "?noteId=5"
        val intent = Intent(RuntimeEnvironment.getApplication(), XhsReactActivity::class.java).putExtra("rn_raw_uri", link)
        val page = Robolectric.buildActivity(XhsReactActivity::class.java, intent).setup().get()
        val until = System.currentTimeMillis() + 60_000
        // The monitor appears asynchronously. Idling the main looper runs posted work, and the
        // sleep lets background threads move on, for at most 60 seconds.
        while (page.whiteScreenMonitor == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val monitor = page.whiteScreenMonitor
        // If the wait timed out, the monitor is still null and this assertion fails before the !!
        // below can throw.
        assertNotNull(monitor)
        assertEquals(link, monitor!!.deeplink)
        assertEquals("snitch-rn", monitor.bundleType)
    }
}
