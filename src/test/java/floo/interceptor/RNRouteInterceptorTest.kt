package floo.interceptor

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
class RNRouteInterceptorTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // TheRouter adds the route table's actions on the main thread, once per JVM: a test that ended before its
        // looper ran them dropped them, so add them again as the app's start would.
        if (!com.therouter.TheRouter.isRouterAction(Page.WEBVIEW)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    /** The caller's extras join the page link (its own query wins, router keys stay out) and missing colours get defaults. */
    @Test
    fun extrasJoinTheRnLinkAndColoursDefault() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlooRouter.build(Page.RN_NOTE_DETAIL + "?noteId=1&custom_nav_bar_color=%23FFFFFF")
            .withString("noteId", "2").withString("source", "home").withString("rn_raw_uri", "sigma://elsewhere")
            .navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(XhsReactActivity::class.java.name, intent.component!!.className)
        val extras = intent.extras!!
        assertEquals("1", extras.getString("noteId"))
        assertEquals("home", extras.getString("source"))
        assertEquals("#0E0E11", extras.getString("custom_backgroundColor"))
        assertEquals("#FFFFFF", extras.getString("custom_nav_bar_color"))
        assertEquals(Page.RN_NOTE_DETAIL, extras.getString("rn_raw_uri")!!.substringBefore('?'))
    }
}
