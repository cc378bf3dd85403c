/*
 * Robolectric tests of the route book screen, run against the shared test backend. openRouteBook
 * signs a user in, seeds one scene filter group and three routes whose ids start with "r-9651",
 * registers a map app, turns location on and navigates to the route book page. It then waits for
 * LordeVioMainActivity to be started, builds it from that intent, hands a GPS fix to every
 * registered location client and returns the screen's single LordeVioMainFragment. The tests drive
 * the filter bar, the detail sheets, the collection panel and the map-select dialog on that
 * fragment. signOut clears the saved auth and host and drops the seeded routes, so each test seeds
 * them anew.
 */
package com.dorbevo.sigma.route.activity

import android.Manifest
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.account3.AccountManager
import app.jalvenor.PageMode
import app.bootstrap2.AppInitializer
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.amap.api.location.AMapLocation
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LordeVioMainActivityTest {
    private val backend = StartApp.backend

    @After
    fun signOut() {
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("host_setting").remove("host")
        // Every route this class seeds has an id beginning "r-9651", so this removes exactly those
        // and the backend's route list doesn't grow from test to test.
        backend.routes.removeIf { it.get("jalveNorId").asString.startsWith("r-9651") }
    }

    /**
     * Each round sleeps 40 ms of real time, giving other threads room to answer, then advances the
     * main looper by 200 ms. Five rounds per second mean idle(2) moves the looper clock by 2 s but
     * waits only about 400 ms of real time.
     */
    private fun idle(seconds: Int) = repeat(seconds * 5) {
        Thread.sleep(40)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /** A signed-in user with location on opens the route book through its page; the map's fix arrives. */
    private fun openRouteBook(phone: String): LordeVioMainFragment {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, phone))
        AppInitializer.initSdks(app)
        // A single "scene" group with the codes "night" and "park"; the tests pass these codes to
        // updateTabSelection.
        backend.routeFilterGroups = listOf(mapOf("type" to "scene", "title" to "Scene",
            "options" to listOf(mapOf("code" to "night", "displayName" to "Night"), mapOf("code" to "park", "displayName" to "Park"))))
        // Builds each route through Gson and then JsonParser to get a JsonObject. Its track has
        // two points, the second 0.01 degrees north of the start.
        fun route(id: String, name: String, lat: Double, codes: List<String>) = JsonParser.parseString(Gson().toJson(mapOf(
            "jalveNorId" to id, "name" to name, "distance" to 5000, "codes" to codes,
            "detail" to mapOf("description" to "$name by the river", "hasSegments" to false),
            "mapData" to mapOf("startLocation" to mapOf("lat" to lat, "lon" to 121.47), "startLocationName" to "$name start",
                "trackPoints" to listOf(mapOf("lat" to lat, "lon" to 121.47), mapOf("lat" to lat + 0.01, "lon" to 121.47)))))).asJsonObject
        // The starts at 31.201 and 31.205 lie near the fix at 31.2. The far loop at 32.5 is about
        // 1.3 degrees (roughly 145 km) north, and the tests expect it not to be listed.
        backend.routes += listOf(route("r-9651-a", "Park loop", 31.201, listOf("park")),
            route("r-9651-b", "Riverside night loop", 31.205, listOf("night")), route("r-9651-far", "Far loop", 32.5, listOf("night")))
        // Amap's navigation app is installed, with its launcher screen.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.SplashActivity"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("com.autonavi.minimap", "com.autonavi.map.activity.SplashActivity"),
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // Granted permissions plus the high-accuracy location mode make location available to the
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        FlooRouter.build(Page.ROUTE_BOOK_MAIN).navigate(true)
        var started: Intent? = null
        // The page's start doesn't happen right away. This loop idles the main looper every 20 ms
        // for up to 60 s of real time; if it times out, started is still null and the assert below
        // fails on a null class name.
        val deadline = System.currentTimeMillis() + 60_000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(app).nextStartedActivity
        }
        assertEquals(LordeVioMainActivity::class.java.name, started?.component?.className)
        // Building from the recorded intent gives the activity the extras the router put on it.
        val activity = Robolectric.buildActivity(LordeVioMainActivity::class.java, started).setup().get()
        idle(2)
        val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
        val fix = AMapLocation("gps").apply { latitude = 31.2; longitude = 121.47; accuracy = 5f; time = System.currentTimeMillis() }
        // a listener may stop its client: hand the fix to those registered now
        (0 until service.clients.size()).map { service.clients.valueAt(it).listener }.forEach { it.onLocationChanged(fix) }
        idle(3)
        // single() fails unless exactly one LordeVioMainFragment is attached.
        return activity.supportFragmentManager.fragments.filterIsInstance<LordeVioMainFragment>().single()
    }

    @Test
    fun theRouteBookListsNearbyRoutes() {
        val fragment = openRouteBook("13800009651")
        // The routes that start near the fix are listed; the far one is not.
        assertEquals(listOf("r-9651-a", "r-9651-b"), fragment.sheetController.listPanel.routes.map { it.jalveNorId })
        // Picking the filter's "night" option lists only the route that carries it.
        fragment.filterBar.updateTabSelection("scene", setOf("night"))
        idle(2)
        assertEquals(listOf("r-9651-b"), fragment.sheetController.listPanel.routes.map { it.jalveNorId })
        // Its detail opens from the map and shows the server's detail; start asks which map app navigates there.
        fragment.openDetailFromMap("r-9651-b")
        idle(2)
        assertEquals("Riverside night loop", fragment.binding.routeDetailSheetInclude.content.routeDetailTitle.text.toString())
        fragment.binding.routeDetailBottomBarInclude.routeDetailBtnStart.performClick()
        idle(1)
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("LordeVioMapSelectDialog"))
    }

    @Test
    fun aFilterThatMatchesNoRouteOffersItsResetWhichListsThemAgain() {
        val fragment = openRouteBook("13800009652")
        // No seeded route carries both codes, and an empty list is expected, so a selection must
        // match every chosen code.
        fragment.filterBar.updateTabSelection("scene", setOf("night", "park"))
        idle(2)
        assertEquals(emptyList<String>(), fragment.sheetController.listPanel.routes.map { it.jalveNorId })
        val reset = fragment.binding.routeStatusResetBtn
        // The reset button is only expected to be visible while the list is empty.
        assertEquals(View.VISIBLE, reset.visibility)
        reset.performClick()
        idle(2)
        assertEquals(listOf("r-9651-a", "r-9651-b"), fragment.sheetController.listPanel.routes.map { it.jalveNorId })
        // Reset clears the filter bar's selection as well as refilling the list.
        assertEquals(emptyList<String>(), fragment.filterBar.collectSelectedTags())
    }

    @Test
    fun closingARouteDetailOpenedFromTheCollectionShowsTheCollectionAgain() {
        val fragment = openRouteBook("13800009653")
        fragment.binding.routeMainCollectionTx.performClick()
        idle(1)
        // A route of the collection is opened, then its detail's close button is tapped.
        fragment.sheetController.openDetail(fragment.sheetController.listPanel.routes.first(), PageMode.COLLECTION_DETAIL)
        idle(2)
        fragment.binding.routeCollectionDetailSheetInclude.routeDetailClose.performClick()
        idle(1)
        // Closing hides the collection's detail sheet and shows the collection list panel again.
        assertEquals(View.GONE, fragment.binding.routeCollectionDetailSheetInclude.sheet.visibility)
        assertEquals(View.VISIBLE, fragment.sheetController.collectionListPanel.sheetView.visibility)
    }

    @Test
    fun tappingTheStartCardSelectsItAndLeavesTheMapAppChoiceOpen() {
        val fragment = openRouteBook("13800097101")
        fragment.openDetailFromMap("r-9651-b")
        idle(2)
        fragment.binding.routeDetailBottomBarInclude.routeDetailBtnStart.performClick()
        idle(1)
        val dialog = fragment.childFragmentManager.findFragmentByTag("LordeVioMapSelectDialog")
            as com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment
        // Tapping the start card neither closes the dialog nor marks the end as selected.
        dialog.binding!!.mapSelectStartCard.performClick()
        idle(1)
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("LordeVioMapSelectDialog"))
        assertEquals(false, dialog.endSelected)
    }
}
