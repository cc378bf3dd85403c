/*
 * Builds SigmaMapView inside a plain FragmentActivity after providers, the stored backend host and
 * SDK init are set up, with both location permissions granted and location mode set to high
 * accuracy. Map events are collected through a listener added before the view is attached. The
 * test feeds one GPS fix to every registered location client, runs the main looper, and checks the
 * single permission-result event, then adds a marker and moves the camera through getXYMapView().
 */
package com.lorvodex.redmap

import android.Manifest
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.bootstrap2.AppInitializer
import app.events.OnEventListener
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.map.event.MapEvent
import app.storage.KeyValueStore
import com.amap.api.location.AMapLocation
import com.dorbevo.sigma.StartApp
import map.model.XYLatLng
import map.model.XYMarkerOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SigmaMapViewTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun locatesTheUserAndKeepsMarkersAndCamera() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Location mode is turned on besides the permissions, so the map's start-up finds location
        // both granted and enabled.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As the run page makes it: location already granted, no permission dialog.
        val map = SigmaMapView(activity, autoRequestPermission = false)
        val events = mutableListOf<MapEvent>()
        // Added before setContentView, so events raised while the view attaches are caught.
        map.addMapEventListener(object : OnEventListener { override fun onEvent(event: MapEvent) { events += event } })
        activity.setContentView(map)
        // One second of main-looper time lets the map finish initialising.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(events.any { it is MapEvent.MapInitComplete })
        // With location granted the map asks for one fix at its start; the location client answers.
        val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
        val fix = AMapLocation("gps").apply { latitude = 31.2; longitude = 121.47; accuracy = 5f; time = System.currentTimeMillis() }
        // clients is read by index with size() and valueAt, and each registered client gets the
        // same fix.
        for (k in 0 until service.clients.size()) service.clients.valueAt(k).listener.onLocationChanged(fix)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // single() fails if the fix produced no result event or more than one; status 1 and the
        // fix's latitude are expected.
        val located = events.filterIsInstance<MapEvent.LocationPermissionResult>().single()
        assertEquals(1, located.status)
        assertEquals(31.2, located.lat!!, 1e-9)
        // A place's marker and the camera move stay on the map.
        val marker = map.getXYMapView().addMarker(XYMarkerOptions().apply { position = XYLatLng(31.21, 121.48) })!!
        assertEquals(31.21, marker.getPosition().latitude, 1e-9)
        map.getXYMapView().moveCamera(XYLatLng(31.21, 121.48), 15f)
        // The camera centre is checked to 1e-6, looser than the marker's 1e-9.
        assertEquals(31.21, map.getXYMapView().getCameraPosition().getCenter()!!.latitude, 1e-6)
        assertEquals(15f, map.getXYMapView().getCameraPosition().zoom, 0.01f)
    }
}
