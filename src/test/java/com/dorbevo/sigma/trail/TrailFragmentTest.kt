/*
 * Tests the run page's live map, its pace and its cadence reports. startRun logs in, saves the
 * user's profile, grants location, opens the run page and lets its countdown start the run. feed
 * then hands fake GPS fixes straight to the clients registered with the location service, and the
 * cadence test sends accelerometer events to the step counter's sensor manager. The tests check
 * the drawn polyline, the pace figures and the backend's reported steps. The page's controller is
 * kept in a field so teardown can destroy the run.
 */
package com.dorbevo.sigma.trail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.provider.Settings
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.map4.AMapView
import app.step.StepManager
import app.storage.KeyValueStore
import com.amap.api.location.AMapLocation
import com.amap.api.maps.ShadowAMap
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.account.UserInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

/** The run page's live map (TrailFragment) and the track client under it (RedMapTrackClient). */
@RunWith(RobolectricTestRunner::class)
class TrailFragmentTest {
    private val backend = StartApp.backend
    /**
     * The fixes' own time base: it starts at the wall clock and moves 3000 ms per fix, whatever
     * time really passes.
     */
    private var clock = System.currentTimeMillis()

    @After
    fun signOut() {
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        KeyValueStore.create("host_setting").remove("host")
        // Pauses, stops and destroys the page unless it is already destroyed.
        page?.takeUnless { it.get().isDestroyed }?.pause()?.stop()?.destroy()
    }

    /** The open run page: closed after each test, so its run's timers don't outlive the test. */
    private var page: org.robolectric.android.controller.ActivityController<StartRunActivity>? = null

    /**
     * Each "second" is 200 ms of real time and 1 s of the looper's clock.
     */
    private fun idle(seconds: Int) = repeat(seconds) {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun feed(steps: IntRange) {
        // Reaches the proxy's lazily made service; the !! and the cast fail if there is no proxy
        // or it holds another kind of service.
        val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
        for (i in steps) {
            clock += 3000
            val location = AMapLocation("gps").apply {
                // Each fix is 0.0001° further north, about 11.1 m, every 3 s: 3.7 m/s, which is
                // 1000 / 3.7 ≈ 270 s a km, consistent with the speed given.
                latitude = 31.2 + i * 0.0001; longitude = 121.47; accuracy = 5f; time = clock; speed = 3.7f
            }
            // a listener may start or stop clients: hand the fix to those registered now
            (0 until service.clients.size()).map { service.clients.valueAt(it).listener }.forEach { it.onLocationChanged(location) }
            // Moves the looper 3 s so the app's clock keeps step with the fix times.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    /** A signed-in user opens the run page with location granted; the countdown's end starts the run. */
    private fun startRun(phone: String): StartRunActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, phone)
        AccountManager.saveAuthInfo(auth)
        // The profile is fetched over OkHttp with the session and its data field is saved as
        // UserInfo.
        val profile = OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/user/profile/self?sid=" + auth.session).build())
            .execute().body!!.string()
        AccountManager.saveUserInfo(Gson().fromJson(JsonParser.parseString(profile).asJsonObject.get("data"), UserInfo::class.java))
        AppInitializer.initSdks(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
        // Removes any stored running info, so the page does not start from another test's run.
        KeyValueStore.create("_running_info").remove("_running_info_data")
        val activity = Robolectric.buildActivity(StartRunActivity::class.java, Intent()).setup().also { page = it }.get()
        // Ten looper seconds cover the countdown before the run state is checked.
        idle(10)
        assertTrue(activity.startRunViewModel.runState.value.hasStartRun)
        return activity
    }

    @Test
    fun theRunsTrackIsDrawnOnTheLiveMap() {
        val activity = startRun("13800009602")
        // Six fixes, from latitude 31.2000 to 31.2005.
        feed(0..5)
        idle(3)
        val map = (activity.trailFragment!!.mapView!!.getXYMapView().getMMapView() as AMapView).map
        val lines = Shadow.extract<ShadowAMap>(map).polylines
        // The track's line runs through the fixes the run took (north from 31.2).
        val drawn = lines.last().points
        assertTrue(drawn.size >= 2)
        // The latitude range pads the fed fixes by one step on each side; longitude is fixed.
        assertTrue(drawn.all { it.latitude in 31.1999..31.2006 && Math.abs(it.longitude - 121.47) < 1e-6 })
        assertTrue(drawn.last().latitude > drawn.first().latitude)
    }

    /** Fixes ~11 m apart every 3 s are a pace of ~270 s a km: the page shows it and the voice reports take it. */
    @Test
    fun theRunsPaceFollowsItsFixes() {
        val activity = startRun("13800009605")
        feed(0..5)
        // A 30 s tolerance around the 270 s a km the fixes give.
        assertEquals(270.0, activity.startRunViewModel.metricsState.value.speed, 30.0)
        assertEquals(270.0, activity.voiceObserver.broadcastController.latestMetrics!!.realtimePaceSecPerKm.toDouble(), 30.0)
    }

    @Test
    fun theRunsCadenceIsReported() {
        val app = RuntimeEnvironment.getApplication()
        // The phone's accelerometer, as the step counter's detector reads it.
        val sensors = StepManager.getInstance(app).calculator.sensorManager
        val accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            ?: ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { shadowOf(sensors).addSensor(it) }
        val activity = startRun("13800009603")
        // Reports already at the backend are counted first, so only this run's reports are
        // checked.
        val before = backend.reportedSteps().size
        // Footfalls every 500 ms for 6 s: a cadence of 120 a minute.
        for (i in 0 until 120) {
            // Every 10th of 120 samples 50 ms apart is a 35 spike against 9.81: 12 footfalls, 500
            // ms apart, over 6 s.
            val footfall = i % 10 == 0
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setTimestamp(System.nanoTime()).setValues(floatArrayOf(0f, 0f, if (footfall) 35f else 9.81f)).build())
            Thread.sleep(50)
            // The looper runs once every 20 samples, about once per second of real time.
            if (i % 20 == 0) shadowOf(Looper.getMainLooper()).idle()
        }
        // Pausing flushes the cadence samples still held.
        activity.viewBinding.icRunningOperation.ivPause.performClick()
        idle(3)
        val reported = backend.reportedSteps().drop(before)
        assertTrue(reported.isNotEmpty())
        // The 80–250 range brackets the 120 a minute that was fed.
        assertTrue(reported.all { it.get("value").asFloat in 80f..250f })
    }
}
