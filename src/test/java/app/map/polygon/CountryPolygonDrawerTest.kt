/*
 * Runs the footprint map path end to end. The test backend serves one square border for a code, a
 * logged-in user opens home, and a run-end event on LittleBus makes home fetch that border into
 * CountryCacheManager.fenceCache. The diary map is then opened through the router, and its
 * activity is built from the started intent. Its map delegate finally draws the visited country
 * from the cached border. Waits go through idleUntil, which alternates short sleeps with advancing
 * the main looper, so results posted to the main thread get delivered.
 */
package app.map.polygon

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.media2.CountryCacheManager
import com.ixrara.slytherin.core.utils.LittleBus
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.run.activity.CallaRenActivity
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import track.model.CountryRoutePoint
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The footprint map: after a run ends, home fetches the borders of the countries the server holds (those not bundled), and the
// diary map's country level draws a visited country from them.
@RunWith(RobolectricTestRunner::class)
class CountryPolygonDrawerTest {
    private val backend = StartApp.backend
    private val code = "392000000"

    @After
    fun forget() {
        // Clears the backend's border, the cached border, the host and both saved account entries,
        // so the next test starts logged out with nothing cached.
        backend.countryFences.remove(code)
        CountryCacheManager.fenceCache.remove(code)
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    private fun idleUntil(done: () -> Boolean) {
        // idleUntil gives up after 60 s and simply returns; the following assertion then reports
        // the failure.
        val deadline = System.currentTimeMillis() + 60_000
        // idleFor moves the looper's clock forward 100 ms per pass, so delayed posts run as well
        // as queued ones.
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    @Test
    fun aVisitedCountryIsDrawnFromTheBorderTheServerSent() {
        val app = RuntimeEnvironment.getApplication()
        // One ring of four corners spanning 35 to 36 N and 139 to 140 E, given as latitude and
        // longitude maps.
        backend.countryFences[code] = listOf(listOf(35.0 to 139.0, 35.0 to 140.0, 36.0 to 140.0, 36.0 to 139.0)
            .map { (lat, lng) -> mapOf("latitude" to lat, "longitude" to lng) })
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The login is saved before initSdks and before HomeActivity is built.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800009612"))
        AppInitializer.initSdks(app)
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // A run ended (EndSportCoroutine tells home to refresh the borders).
        CoroutineScope(Dispatchers.IO).launch { LittleBus.getEventBus<Boolean>("event_run_end_refresh_country_fence").post(true) }
        idleUntil { CountryCacheManager.fenceCache.get(code) != null }
        // single() fails if more than one ring was cached; the ring keeps all four corners.
        assertEquals(4, CountryCacheManager.fenceCache.get(code)!!.polygons!!.single().size)

        // Under Robolectric, navigation only records the intent; the next lines wait for it and
        // build the activity from it by hand.
        FlooRouter.build(Page.MAP_DIARY).navigate(true)
        var started: Intent? = null
        // also stores the intent in started before the non-null check ends the wait.
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val fragment = Robolectric.buildActivity(CallaRenActivity::class.java, started).setup().get().fragment as CallaRenNewFragment
        // The country level of the diary map, as CallaRenZoomLevelHandler draws it.
        val delegate = fragment.mapDelegate!!
        // The point's center, 35.5 N 139.5 E, lies inside the served square.
        delegate.drawCountryPolygons(listOf(CountryRoutePoint(false, "Japan", code, 35.5, 139.5, 1, 1, flagUrl = null)), CaptureMode.AUTO)
        idleUntil { delegate.countryPolygons.isNotEmpty() }
        assertEquals(1, delegate.countryPolygons.size)
        // A null countryJob once the polygon is drawn shows that no draw work is left pending.
        assertTrue(delegate.countryJob == null)
    }
}
