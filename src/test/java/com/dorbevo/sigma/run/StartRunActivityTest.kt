package com.dorbevo.sigma.run

import android.Manifest
import android.app.PendingIntent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.View
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import androidx.camera.lifecycle.ProcessCameraProvider
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.events.OnEventListener
import app.map.event.MapEvent
import app.run.TrackSource
import app.storage.KeyValueStore
import app.voice.VoiceEvents
import com.amap.api.location.AMapLocation
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.CommonDialogFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.notification.RunNotificationActionReceiver
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.account.UserInfo
import java.time.Duration
import map.location.UserType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import app.permission.dialog.RequestPermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.StreamConfigurationMapBuilder

@RunWith(RobolectricTestRunner::class)
class StartRunActivityTest {
    /** The JVM's one server: the app's clients, made once per process, keep its address. */
    private val backend = StartApp.backend

    /** The stores outlive a test in this process: the user signs out and the host setting goes. */
    @After
    fun signOut() {
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        KeyValueStore.create("host_setting").remove("host")
        page?.takeUnless { it.get().isDestroyed }?.pause()?.stop()?.destroy()
    }

    private var clock = System.currentTimeMillis()

    private fun idle(seconds: Int) = repeat(seconds) {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Fixes ~11 m apart to the north, 3 s apart, as the AMap client hands them to each of its listeners. */
    private fun feed(steps: IntRange) {
        val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
        for (i in steps) {
            clock += 3000
            val location = AMapLocation("gps").apply {
                latitude = 31.2 + i * 0.0001
                longitude = 121.47
                accuracy = 5f
                time = clock
                speed = 3.7f
            }
            // a listener may start or stop clients: hand the fix to those registered now
            (0 until service.clients.size()).map { service.clients.valueAt(it).listener }.forEach { it.onLocationChanged(location) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    /** A signed-in user opens the run page (sigma://run/go) with location granted. */
    private fun openRunPage(phone: String): StartRunActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, phone)
        AccountManager.saveAuthInfo(auth)
        // The signed-in user's profile, as the app keeps it after sign-in (calories are counted from it).
        val profile = OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/user/profile/self?sid=" + auth.session).build())
            .execute().body!!.string()
        AccountManager.saveUserInfo(Gson().fromJson(JsonParser.parseString(profile).asJsonObject.get("data"), UserInfo::class.java))
        // The device's network is validated (the end of a run needs one).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        AppInitializer.initSdks(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
        // No unfinished run is kept on the device (the stores outlive a test in this process).
        KeyValueStore.create("_running_info").remove("_running_info_data")
        return Robolectric.buildActivity(StartRunActivity::class.java, Intent()).setup().also { page = it }.get()
    }

    /** The open run page: closed after each test, so its run's timers (the voice broadcast's heartbeat, on the page's
     * lifecycle) don't outlive the test's application. */
    private var page: org.robolectric.android.controller.ActivityController<StartRunActivity>? = null

    @Test
    fun recordsARun() {
        val activity = openRunPage("13800000001")
        val model = activity.startRunViewModel
        // The map's track asks for locations at the start; the server's answer opens the countdown, whose end starts
        // the run.
        idle(10)
        assertTrue(model.runState.value.hasStartRun)
        val noteId = model.currentNoteId.value!!
        feed(0..4)
        idle(3)
        activity.viewBinding.icRunningOperation.ivPause.performClick()
        idle(2)
        assertTrue(model.runState.value.hasPaused)
        // Pausing settles the points still pending: 4 steps of ~11.1 m.
        val run1 = model.metricsState.value.distance
        assertEquals(44.5, run1, 0.5)
        val pausedAt = model.calculateExerciseDuration()
        feed(5..8)
        idle(3)
        // Points while paused count no distance and the paused time no duration.
        assertEquals(run1, model.metricsState.value.distance, 0.01)
        assertEquals(pausedAt, model.calculateExerciseDuration())
        activity.viewBinding.icRunningOperation.ivStart.performClick()
        idle(2)
        assertFalse(model.runState.value.hasPaused)
        feed(9..12)
        idle(3)
        assertTrue(model.metricsState.value.distance > run1 + 20.0)
        assertTrue(model.calculateExerciseDuration() > pausedAt)
        // A long press on stop; the run is short, so its end is confirmed in the dialog.
        activity.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
        idle(1)
        val alert = activity.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!
        alert.requireView().findViewById<View>(com.dorbevo.sigma.run.R.id.rl_confirm).performClick()
        // The track's last batch goes up, then the run ends at the server, which closes the page.
        for (i in 1..300) if (!activity.isFinishing) idle(1)
        assertTrue(activity.isFinishing)
        // Every recorded point (none while paused) reached the server in the track's batches.
        assertEquals(9, backend.trackPoints(noteId).size)
    }

    @Test
    fun theLockScreenCardsPauseButtonPausesTheRun() {
        val activity = openRunPage("13800000002")
        val model = activity.startRunViewModel
        idle(10)
        assertTrue(model.runState.value.hasStartRun)
        // The running card's button: the pause broadcast it registered, sent as a tap sends it.
        val app = RuntimeEnvironment.getApplication()
        val tap = PendingIntent.getBroadcast(app, 1001, Intent(app, RunNotificationActionReceiver::class.java)
            .setAction("com.dorbevo.sigma.run.NOTIFICATION_PAUSE"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        tap!!.send()
        idle(2)
        assertTrue(model.runState.value.hasPaused)
        assertEquals(TrackSource.LOCK_SCREEN, model.runState.value.pauseSource)
    }

    /** The run page's voice broadcast (BroadcastController) takes its rules and report interval from the server's
     * config, and reports the run's figures to the server at that interval. */
    @Test
    fun theVoiceBroadcastRunsOnTheServersConfig() {
        val default = backend.broadcastConfig
        backend.broadcastConfig = JsonParser.parseString("""{"pullRules":[{"ruleId":"half","type":"DISTANCE_INTERVAL",""" +
            """"priority":1,"config":"{\"interval\":500}"}],"realtimeUploadIntervalSeconds":1}""").asJsonObject
        try {
            val activity = openRunPage("13800000003")
            idle(10)
            val controller = activity.voiceObserver.broadcastController
            assertEquals(listOf("half" to 500), controller.rules.map { it.ruleId to it.config.interval })
            assertEquals(1, controller.heartbeatSeconds)
            val noteId = activity.startRunViewModel.currentNoteId.value!!
            feed(0..4)
            idle(10)
            val reports = backend.realtimeReports(noteId).filter { it.get("type").asString == "realtime" }
            assertTrue(reports.any { it.get("distance").asInt > 30 })
        } finally {
            backend.broadcastConfig = default
        }
    }

    /** Each pace rule of the server's config is reported at the first kilometre run at its pace, not only the first rule. */
    @Test
    fun everyPaceRuleIsReportedAtItsKilometre() {
        val default = backend.broadcastConfig
        backend.broadcastConfig = JsonParser.parseString("""{"pullRules":[""" +
            """{"ruleId":"pace_a","type":"PACE_REACHED","priority":1,"config":{"windowKm":0.5,"threshold":600}},""" +
            """{"ruleId":"pace_b","type":"PACE_REACHED","priority":2,"config":{"windowKm":0.5,"threshold":900}}]}""").asJsonObject
        try {
            val activity = openRunPage("13800099200")
            idle(10)
            val noteId = activity.startRunViewModel.currentNoteId.value!!
            // ~1.1 km at ~270 s/km.
            feed(0..100)
            idle(10)
            assertEquals(2, backend.realtimeReports(noteId).count { it.get("type").asString == "pace_reached" })
        } finally {
            backend.broadcastConfig = default
        }
    }

    /** The AI voice coach speaks a run's event: the run page's chat bot asks the server for its speech, the server
     * pushes the audio's address down the audio assistant's long link (sigma_audio_assistant) and the player fetches it. */
    @Test
    fun theVoiceCoachSpeaksThroughTheChatBot() {
        openRunPage("13800000004")
        idle(10)
        val text = "coach 4"
        VoiceEvents.post(VoiceEvents.VoiceEvent(text))
        for (i in 1..300) if (text !in backend.ttsTexts || backend.ttsFetched.isEmpty()) idle(1)
        val n = backend.ttsTexts.indexOf(text) + 1
        assertEquals(listOf("/quidd/api/speechai/audioai/audio/$n.mp3"), backend.ttsFetched)
    }

    /** The camera during a run: its button opens the camera layer, which pauses the run; closing it resumes the run. */
    @Test
    fun theCameraLayerPausesTheRunWhileItShows() {
        val activity = openRunPage("13800000005")
        val model = activity.startRunViewModel
        idle(10)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.viewBinding.icRunningOperation.ivCamera.performClick()
        idle(2)
        val camera = activity.supportFragmentManager.findFragmentByTag("RunCameraFragment") as RunCameraFragment
        assertTrue(model.runState.value.hasPaused)
        camera.closeCamera()
        idle(2)
        assertFalse(model.runState.value.hasPaused)
        assertTrue(camera.isRemoving || !camera.isAdded)
    }

    /** A photo during a run: with the camera layer open, the shutter takes a picture with the device's back camera
     * (Robolectric's camera device: a limited back lens); the saved shot becomes the layer's newest thumbnail. */
    @Test
    fun theCameraLayersShutterTakesAPhoto() {
        val app = RuntimeEnvironment.getApplication()
        val lens = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(lens).apply {
            set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK)
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            // the HAL's formats: 0x21 blob (JPEG), 0x22 private (preview), 0x23 YUV
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().apply {
                for (format in intArrayOf(0x21, 0x22, 0x23)) for (size in listOf(Size(1920, 1080), Size(640, 480), Size(320, 240))) addOutputSize(format, size)
            }.build())
        }
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", lens)
        // CameraX is made once per process: an earlier test's instance knows another device
        val down = ProcessCameraProvider.shutdown()
        for (i in 1..600) if (!down.isDone) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        val activity = openRunPage("13800000006")
        idle(10)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.viewBinding.icRunningOperation.ivCamera.performClick()
        idle(2)
        // The camera's permission note: the user taps its confirm.
        (ShadowDialog.getLatestDialog() as RequestPermissionDialog).binding.rlConfirm.performClick()
        val camera = activity.supportFragmentManager.findFragmentByTag("RunCameraFragment") as RunCameraFragment
        for (i in 1..300) if (!camera.cameraManager.isCameraReady()) idle(1)
        assertTrue(camera.cameraManager.isCameraReady())
        camera.bottomControls.shutterButton.performClick()
        for (i in 1..300) if (camera.bottomControls.thumbnailUris.isEmpty()) idle(1)
        assertTrue(java.io.File(camera.bottomControls.thumbnailUris.first().path!!).length() > 0)
    }

    /** The run's end hands the page the map's character (the girl its marker draws), not the track's id. */
    @Test
    fun theEndOfARunNamesTheMapsCharacter() {
        val activity = openRunPage("13800000008")
        idle(10)
        feed(0..4)
        idle(3)
        val ends = mutableListOf<MapEvent.EndTrackTrace>()
        activity.trailFragment!!.mapView!!.addMapEventListener(object : OnEventListener {
            override fun onEvent(event: MapEvent) { if (event is MapEvent.EndTrackTrace) ends += event }
        })
        activity.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
        idle(1)
        val alert = activity.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!
        alert.requireView().findViewById<View>(com.dorbevo.sigma.run.R.id.rl_confirm).performClick()
        for (i in 1..300) if (ends.isEmpty()) idle(1)
        assertEquals(UserType.GIRL.value, ends.single().model.data!!.opt("characterType"))
    }

    /** In a school PK the start shows the PK tip instead; the tip's sheet survives a rotation. */
    @Test
    fun thePkTipSurvivesARotation() {
        KeyValueStore.create("home_config").putBoolean("tab_map_key", true)
        try {
            openRunPage("13800097201")
            idle(10)
            assertTrue(page!!.get().supportFragmentManager.findFragmentByTag(CommonDialogFragment.TAG) != null)
            page!!.recreate()
            idle(1)
            assertTrue(page!!.get().supportFragmentManager.findFragmentByTag(CommonDialogFragment.TAG)!!.view != null)
        } finally {
            KeyValueStore.create("home_config").remove("tab_map_key")
        }
    }
}
