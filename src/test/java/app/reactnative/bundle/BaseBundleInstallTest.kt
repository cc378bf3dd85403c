/*
 * Opens the RN note-detail route from a plain host activity, builds XhsReactActivity from the
 * intent the router started, then polls until BundleManager.bundleMap is filled and checks the
 * version recorded for hammer-app. start registers the generated route map only when the WEBVIEW
 * route is not yet known, so a second test in the same process does not add it again.
 */
package app.reactnative.bundle

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseBundleInstallTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // Idling the main looper after addRoute lets any work the registration posts run before
        // the test navigates.
        if (!com.therouter.TheRouter.isRouterAction(Page.WEBVIEW)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    /** The first RN page finds no hammer-app and takes up the built-in bundles that the shipped asset map names (their
     *  install then stops at BundleManager.runShellCommand's hidden command: README). */
    @Test
    fun aFirstRnPageTakesUpTheShippedBaseBundle() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // noteId=42 rides in the route's query string.
        FlooRouter.build(Page.RN_NOTE_DETAIL + "?noteId=42").navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Navigation only records the start on the host; building the activity from that intent is
        // what runs the RN page.
        Robolectric.buildActivity(XhsReactActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 20 ms for up to 60 s; if the map never appears, the !! below fails the test.
        while (BundleManager.bundleMap == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals("1.0.0", BundleManager.bundleMap!!["hammer-app"]!!.version)
    }
}
