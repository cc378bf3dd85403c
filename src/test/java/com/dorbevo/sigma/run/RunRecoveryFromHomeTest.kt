package com.dorbevo.sigma.run

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config5.ConfigHolder
import app.config5.PreferenceStore
import app.location.service.AMapLocationService
import app.location.service.LocationServiceProxy
import app.run2.RunFlowRecoveryManager
import app.runhealth.SyncController
import app.runhealth.RunCollectionHealthTracker
import app.recovery2.TimeSource
import app.storage.KeyValueStore
import app.torvevio.TorveVioRepository
import param.SportSessionParams
import com.amap.api.location.AMapLocation
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.notification.RunNotificationService
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import org.robolectric.android.controller.ActivityController
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.account.UserInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunPointPayload
import run.recovery.store.SessionState
import run.recovery.store.TestAndroidKeyStore
import run.recovery.store.purgeFinishedFactsCoroutine
import java.security.Security
import java.time.Duration

/** A run started from home's start button with active recovery on at the config server, and its next start. */
@RunWith(RobolectricTestRunner::class)
class RunRecoveryFromHomeTest {
    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestAndroidKeyStore)
    }

    private val backend = StartApp.backend
    private var clock = System.currentTimeMillis()
    private val app = RuntimeEnvironment.getApplication()

    /** The config server's recovery switch, as the app reads it from the remote config. */
    private var recoveryOn = true

    /** The screens this test opened: closed after it, so their run and its location clients don't outlive it. */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun forget() {
        backend.loadRunningDown = false
        screens.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        RunFlowRecoveryManager.instance.store.let { synchronized(it.lock) { it.pendingContexts.clear() } }
        runBlocking {
            ApplicationRunActiveRecovery.currentOwner()?.let { ApplicationRunActiveRecovery.commitTerminalRun(it, "finish:${it.clientSessionId}") }
            ApplicationRunActiveRecovery.store().loadActiveSession()?.takeIf { it.state == SessionState.FINISHED }
                ?.let { ApplicationRunActiveRecovery.store().purgeFinishedFactsCoroutine(it.clientSessionId) }
        }
        ConfigHolder.instance.initialized = false
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        KeyValueStore.create("host_setting").remove("host")
    }

    private fun idle(seconds: Int) = repeat(seconds) {
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun feed(steps: IntRange) {
        val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
        for (i in steps) {
            clock += 3000
            val location = AMapLocation("gps").apply {
                latitude = 31.2 + i * 0.0001; longitude = 121.47; accuracy = 5f; time = clock; speed = 3.7f
            }
            (0 until service.clients.size()).map { service.clients.valueAt(it).listener }.forEach { it.onLocationChanged(location) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    /** The signed-in user (location granted, network validated, recovery rolled out unless [recovery] is false) opens home. */
    private fun openHome(phone: String, recovery: Boolean = true, before: (String) -> Unit = {}): HomeActivity {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, phone)
        AccountManager.saveAuthInfo(auth)
        val profile = OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/user/profile/self?sid=" + auth.session).build())
            .execute().body!!.string()
        AccountManager.saveUserInfo(Gson().fromJson(JsonParser.parseString(profile).asJsonObject.get("data"), UserInfo::class.java))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        AppInitializer.initSdks(app)
        // The remote switch that rolls ACTIVE recovery out, as the config server stores it.
        val remote = object : PreferenceStore {
            override fun getAll() = mapOf("aos_run_active_recovery_enabled_v2" to "${recoveryOn && recovery}", "calorie_change_enabled" to "true")
            override fun getString(key: String, defValue: String?) = all[key] ?: defValue
            override fun edit() = error("unused")
        }
        ConfigHolder.instance.resolver = remote
        ConfigHolder.instance.experimentStore = remote
        ConfigHolder.instance.initialized = true
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        KeyValueStore.getDefault().putBoolean2("guide_open_more_permission_dialog_have_show", true)
        KeyValueStore.create("_running_info").remove("_running_info_data")
        before(auth.userId)
        return Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().also { screens += it }.get().also { idle(1) }
    }

    /** Home's start button opens the run page (sigma://run/go); its countdown's end starts the run. */
    private fun startRunFromHome(phone: String): ActivityController<StartRunActivity> = startRunFrom(openHome(phone))

    private fun startRunFrom(home: HomeActivity): ActivityController<StartRunActivity> {
        home.binding!!.bottomTabWidget.onAddClick!!.invoke()
        idle(1)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(StartRunActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(StartRunActivity::class.java, next).setup().also { screens += it }
        idle(10)
        // The start waits on the server's answer and the page's stored settings (other threads): on a busy machine it comes later.
        val deadline = System.currentTimeMillis() + 60_000
        while (!page.get().startRunViewModel.runState.value.hasStartRun && System.currentTimeMillis() < deadline) idle(1)
        assertTrue(page.get().startRunViewModel.runState.value.hasStartRun)
        return page
    }

    /** A run of 8 fixes, then its process dies: the page goes, and with the process the run's track, the registry's owner
     * and the run flow's active run (its durable store stays). Answers the run's owner and note id. */
    private fun runThenDie(phone: String): Pair<AcquisitionSpec, String> {
        val page = startRunFromHome(phone)
        feed(0..7)
        idle(2)
        return die(page)
    }

    private fun die(page: ActivityController<StartRunActivity>): Pair<AcquisitionSpec, String> {
        val owner = ApplicationRunActiveRecovery.currentOwner()!!
        val noteId = page.get().trailFragment!!.noteId
        page.pause().stop().destroy()
        ApplicationRunActiveRecovery.registry().currentOwner!!.components.terminalOwner.controller.destroy()
        ApplicationRunActiveRecovery.registry().currentOwner = null
        RunFlowRecoveryManager.instance.store.let { synchronized(it.lock) { it.pendingContexts.clear() } }
        return owner to noteId
    }

    /** The next start's home: it asks for the user's run and shows the recovered one on its trail page. */
    private fun nextStart(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().also { screens += it }.get()
        for (i in 1..20) if (home.supportFragmentManager.findFragmentByTag("HistoryTrailFragment") == null) idle(1)
        return home
    }

    /** Settles the recovered run in home's settle dialog; the run is short, so its end is confirmed in the alert. */
    private fun settle(home: HomeActivity) {
        for (i in 1..10) if (home.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") == null) idle(1)
        val settle = home.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") as DialogFragment
        settle.requireDialog().findViewById<View>(R.id.btnSettle).performClick()
        idle(1)
        val alert = home.supportFragmentManager.fragments.filterIsInstance<CommonAlertDialogFragment>().single()
        alert.requireView().findViewById<View>(R.id.rl_confirm).performClick()
    }

    @Test
    fun aLiveRunWritesItsCheckpoint() = runBlocking {
        val page = startRunFromHome("13800005001").get()
        feed(0..7)
        idle(2)
        val owner = ApplicationRunActiveRecovery.currentOwner()
        assertNotNull(owner)
        val session = ApplicationRunActiveRecovery.store().loadActiveSession()!!
        assertEquals(owner!!.clientSessionId, session.clientSessionId)
        assertEquals(page.trailFragment!!.noteId, session.trackId)
        assertEquals(SessionState.RUNNING, session.state)
        // Its checkpoint carries the run's distance, time and points as the page counted them.
        assertEquals(77.8, session.distanceMeters, 1.0)
        assertTrue(session.activeDurationMillis >= 21_000)
        assertEquals(8, ApplicationRunActiveRecovery.store().loadPendingPoints(session.clientSessionId).size)
    }

    /** A live run records, uploads its track and ends at the server alike with recovery on and off. */
    @Test
    fun aLiveRunRecordsAndEndsWithRecoveryOnAndOff() {
        val home = openHome("13800005011")
        for (on in listOf(true, false)) {
            recoveryOn = on
            val page = startRunFrom(home).get()
            val noteId = page.trailFragment!!.noteId
            feed(0..7)
            idle(2)
            assertEquals(on, ApplicationRunActiveRecovery.currentOwner() != null)
            assertEquals(77.8, page.startRunViewModel.metricsState.value.distance, 1.0)
            page.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
            idle(1)
            page.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!.requireView().findViewById<View>(R.id.rl_confirm).performClick()
            for (i in 1..60) if (backend.endedRun(noteId) == null) idle(1)
            assertNotNull(backend.endedRun(noteId))
            assertEquals(8, backend.trackPoints(noteId).size)
            // Ended, the run frees its owner: the next run reserves its own.
            for (i in 1..10) if (ApplicationRunActiveRecovery.currentOwner() != null) idle(1)
            assertNull(ApplicationRunActiveRecovery.currentOwner())
            // Ended, the page goes back to home (sigma://home), later on a busy machine: the next run's page is started after it.
            var backHome = false
            for (i in 1..10) if (!backHome) {
                backHome = generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == HomeActivity::class.java.name }
                if (!backHome) idle(1)
            }
        }
    }

    @Test
    fun afterAProcessDeathHomeClaimsTheRun() = runBlocking {
        val (owner, noteId) = runThenDie("13800005002")
        val home = nextStart()
        assertNotNull(home.supportFragmentManager.findFragmentByTag("HistoryTrailFragment"))
        assertEquals(owner, ApplicationRunActiveRecovery.currentOwner())
        assertEquals(noteId, ApplicationRunActiveRecovery.currentOwnerSnapshot()!!.trackId)
    }

    @Test
    fun settlingTheRecoveredRunEndsItAtTheServer() = runBlocking {
        val (owner, noteId) = runThenDie("13800005003")
        settle(nextStart())
        for (i in 1..20) if (backend.endedRun(noteId) == null) idle(1)
        assertNotNull(backend.endedRun(noteId))
        // Ended at the server, the run finishes on the device and leaves its store.
        for (i in 1..10) if (ApplicationRunActiveRecovery.store().loadSessionById(owner.clientSessionId) != null) idle(1)
        assertNull(ApplicationRunActiveRecovery.store().loadSessionById(owner.clientSessionId))
    }

    @Test
    fun settlingSendsThePointsTheRunStored() = runBlocking {
        val (owner, noteId) = runThenDie("13800005601")
        // Four points the run's persistence writer stored (the last at 99 m, 45 s), not yet sent.
        val store = ApplicationRunActiveRecovery.store()
        val run = store.loadSessionById(owner.clientSessionId)!!
        for (i in 1..4) store.saveEventRecord(RunAcceptedPoint(owner.clientSessionId, run.sourceGeneration, run.persistedSequence + i,
            run.sectionId, RunPointPayload(31.3 + i * 0.0001, 121.47, null, 5f, "gps", clock + i * 3000, 0, i * 11_250L, i * 11_250L, i * 24.75, 0.0), null))
        settle(nextStart())
        for (i in 1..20) if (backend.endedRun(noteId) == null) idle(1)
        assertEquals(99, backend.endedRun(noteId)!!.get("distance").asInt)
        assertEquals(4, backend.trackPoints(noteId).count { it.get("latitude").asDouble > 31.25 })
    }

    @Test
    fun afterASettledRunTheNextRunGetsItsOwnSession() = runBlocking {
        val (owner, _) = runThenDie("13800005602")
        val home = nextStart()
        settle(home)
        for (i in 1..20) if (ApplicationRunActiveRecovery.store().loadSessionById(owner.clientSessionId) != null) idle(1)
        // Home's start button again: the next run is reserved and its durable session is its own.
        val page = startRunFrom(home).get()
        val session = ApplicationRunActiveRecovery.store().loadActiveSession()!!
        assertEquals(ApplicationRunActiveRecovery.currentOwner()!!.clientSessionId, session.clientSessionId)
        assertEquals(page.trailFragment!!.noteId, session.trackId)
    }

    /** A run ended at its page, then the next run from home in the same process, whose process dies: each ends at the
     * server with its own figures (8 fixes 11.1 m apart, then 5), the second settled at the next start from its own durable session. */
    @Test
    fun theNextRunInTheSameProcessIsSettledWithItsOwnFigures() {
        val home = openHome("13800005606")
        val first = startRunFrom(home).get()
        feed(0..7)
        idle(2)
        first.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
        idle(1)
        first.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!.requireView().findViewById<View>(R.id.rl_confirm).performClick()
        val firstNote = first.trailFragment!!.noteId
        for (i in 1..60) if (backend.endedRun(firstNote) == null) idle(1)
        // Ended, the page goes back to home (sigma://home), whose start button starts the next run.
        val started = mutableListOf<String>()
        for (i in 1..10) if (HomeActivity::class.java.name !in started) {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it.component!!.className }
            idle(1)
        }
        assertTrue(HomeActivity::class.java.name in started)
        val second = startRunFrom(home)
        feed(10..14)
        idle(2)
        assertEquals(second.get().trailFragment!!.noteId, ApplicationRunActiveRecovery.currentOwnerSnapshot()?.trackId)
        val (_, secondNote) = die(second)
        settle(nextStart())
        for (i in 1..20) if (backend.endedRun(secondNote) == null) idle(1)
        assertEquals(77, backend.endedRun(firstNote)!!.get("distance").asInt)
        assertEquals(44, backend.endedRun(secondNote)!!.get("distance").asInt)
    }

    /** The system restarts the run service after the process died (START_STICKY, a null intent); with no run to go on
     * with, it stops itself, and the system then ends it. */
    private fun stickyRestart() {
        val service = Robolectric.buildService(RunNotificationService::class.java).create()
        service.get().onStartCommand(null, 0, 1)
        for (i in 1..50) if (!shadowOf(service.get()).isStoppedBySelf) idle(1)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
    }

    /** A run the user ended on another phone after its process died: the restarted run service finishes it, and the
     * next two runs from home (the service restarted again between them) each record in their own durable session and
     * end at the server with their own figures (8 fixes 11.1 m apart, then 5). */
    @Test
    fun afterTheServerEndedADeadRunTheNextRunsRecordAndEnd() {
        val page = startRunFromHome("13800005607")
        feed(0..7)
        idle(2)
        val (dead, deadNote) = die(page)
        val other = StartApp.logIn(backend, "13800005607")
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/sport/end?sid=" + other.session)
            .post("""{"noteId":"$deadNote"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        stickyRestart()
        runBlocking { assertNull(ApplicationRunActiveRecovery.store().loadSessionById(dead.clientSessionId)) }
        val home = nextStart()
        for ((fixes, metres) in listOf(10..17 to 77, 20..24 to 44)) {
            val run = startRunFrom(home).get()
            val noteId = run.trailFragment!!.noteId
            feed(fixes)
            idle(2)
            val session = runBlocking { ApplicationRunActiveRecovery.store().loadActiveSession() }!!
            assertEquals(ApplicationRunActiveRecovery.currentOwner()!!.clientSessionId, session.clientSessionId)
            assertEquals(noteId, session.trackId)
            assertEquals(fixes.count(), runBlocking { ApplicationRunActiveRecovery.store().loadPendingPoints(session.clientSessionId) }.size)
            run.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
            idle(1)
            run.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!.requireView().findViewById<View>(R.id.rl_confirm).performClick()
            for (i in 1..60) if (backend.endedRun(noteId) == null) idle(1)
            assertEquals(metres, backend.endedRun(noteId)!!.get("distance").asInt)
            // Ended, the page goes back to home (sigma://home); the service is restarted before the next run.
            for (i in 1..30) if (generateSequence { shadowOf(app).nextStartedActivity }.none { it.component!!.className == HomeActivity::class.java.name }) idle(1)
            stickyRestart()
        }
    }

    @Test
    fun aRunKnownOnlyToTheServerSettlesWithItsOwnMetrics() {
        // The user's other phone started a run and reported its figures; this phone knows nothing of it.
        val other = StartApp.logIn(backend, "13800005603")
        fun post(path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.url() + path + "?sid=" + other.session)
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        post("quidd/sport/running/realtime", """{"noteId":"$noteId","type":"realtime","distance":99,"duration":45,"calories":6}""")
        settle(openHome("13800005603"))
        for (i in 1..20) if (backend.endedRun(noteId) == null) idle(1)
        assertEquals(99, backend.endedRun(noteId)!!.get("distance").asInt)
        assertEquals(45, backend.endedRun(noteId)!!.get("runTime").asInt)
    }

    /** A running run's health is watched (recovery off here: the watch is the same either way): its episode runs and
     * counts the fixes the run accepts, and the run's flow events pass the event contract. */
    @Test
    fun aRunningRunsHealthIsWatched() {
        startRunFrom(openHome("13800005604", recovery = false))
        feed(0..4)
        idle(3)
        val episode = SyncController.instance.session!!.episodeState!!
        assertEquals("running", episode.state)
        assertEquals(5L, episode.totalPointSeqA)
        // The run's flow events pass the event contract (a dropped one is logged under RunFlowApm).
        val flow = listOf("run_session_created", "run_precheck_result", "run_start_result", "run_enter_running_result")
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("RunFlowApm").map { it.msg }.filter { m -> flow.any { m.startsWith("$it dropped") } })
    }

    /** Fixes stop past the gap threshold and come back 300 m on: the gap the tick opens is the one that fix closes, and
     * the run's health reports it to the APM tracker with its distance from the fix before the gap. */
    @Test
    fun aGpsGapIsReportedWithTheDistanceFromTheFixBeforeIt() {
        startRunFromHome("13800005606")
        val tracker = SyncController.instance.session!!
        // The tracker's own clock: its wall time moves on with Robolectric's (its monotonic time).
        val shift = java.util.concurrent.atomic.AtomicLong()
        val clockField = RunCollectionHealthTracker::class.java.getDeclaredField("clock").apply { isAccessible = true }
        clockField.set(tracker, object : TimeSource {
            override fun epochMillis() = System.currentTimeMillis() + shift.get()
            override fun monotonicMillis() = android.os.SystemClock.elapsedRealtime()
        })
        try {
            feed(0..4)
            idle(2)
            // No fix for 50 s while the 1 s tick runs: both clocks move on in 5 s steps (under its 10 s grace window),
            // each seen by a tick; past the 10 s gap threshold the tick opens the gap.
            repeat(10) {
                val now = System.currentTimeMillis() + shift.addAndGet(5_000)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
                for (i in 1..100) if ((tracker.checkpointWallMs ?: 0L) < now) Thread.sleep(100)
            }
            val gap = tracker.episodeState!!.recheckCheckpoint!!
            // The next fix, 0.0027 degrees (300 m) north of the last before the gap (31.2004), 55 s after it.
            clock += 55_000
            val far = AMapLocation("gps").apply { latitude = 31.2031; longitude = 121.47; accuracy = 5f; time = clock; speed = 5f }
            val service = LocationServiceProxy.instance!!.serviceLazy.value as AMapLocationService
            (0 until service.clients.size()).map { service.clients.valueAt(it).listener }.forEach { it.onLocationChanged(far) }
            val session = tracker.episodeState!!.runSessionId
            val dao = com.lorvodex.android.apm_core.TrackerManager.tracker.appInfo!!.dao
            fun gapReport() = dao.database.rawQuery("SELECT data FROM apm WHERE eventName = ?", arrayOf("run_collection_anomaly")).use { c ->
                generateSequence { if (c.moveToNext()) String(c.getBlob(0)) else null }.toList()
            }.map { JsonParser.parseString(it).asJsonObject["event"].asJsonObject["eventData"].asJsonObject }
                .firstOrNull { it["run_session_id"]?.asString == session && it["confirmation_rule"]?.asString == "gps_gap_with_distance_evidence" }
            for (i in 1..20) if (gapReport() == null) idle(1)
            val report = gapReport()!!
            assertEquals(gap.episodeId, report["anomaly_episode_id"].asString)
            assertEquals("retrospective", report["report_phase"].asString)
            assertEquals(300.2, report["recovery_distance_m"].asDouble, 1.0)
        } finally {
            clockField.set(tracker, TimeSource.SYSTEM)
        }
    }

    /** Continue in home's settle dialog: the run page it opens on the recovered run. */
    private fun continueRun(home: HomeActivity): ActivityController<StartRunActivity> {
        for (i in 1..10) if (home.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") == null) idle(1)
        val settle = home.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") as DialogFragment
        settle.requireDialog().findViewById<View>(R.id.btnContinueRun).performClick()
        idle(1)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(StartRunActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(StartRunActivity::class.java, next).setup().also { screens += it }.also { idle(3) }
    }

    /** Continue on a run known only to the server (the legacy restore) reopens the run page running, as its track goes on. */
    @Test
    fun continuingARunKnownOnlyToTheServerRunsIt() {
        val other = StartApp.logIn(backend, "13800097200")
        fun post(path: String, body: String) = OkHttpClient().newCall(Request.Builder().url(backend.url() + path + "?sid=" + other.session)
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        post("quidd/sport/running/realtime", """{"noteId":"$noteId","type":"realtime","distance":99,"duration":45,"calories":6}""")
        val page = continueRun(openHome("13800097200", recovery = false)).get()
        for (i in 1..20) if (!page.startRunViewModel.runState.value.hasStartRun) idle(1)
        assertEquals(noteId, page.trailFragment!!.noteId)
        assertFalse(page.startRunViewModel.runState.value.hasPaused)
        assertTrue(page.startRunViewModel.runState.value.pauseBtnVisible)
    }

    /** Continue in home's settle dialog reopens the run page on the recovered run, bound to its track and running: its new
     * fixes record on the page, in its durable session and at the server, and End ends it there with the whole run. */
    @Test
    fun continuingTheRecoveredRunResumesIt() = runBlocking {
        val (owner, noteId) = runThenDie("13800005013")
        val page = continueRun(nextStart()).get()
        assertNull(page.startRunViewModel.restoreFailed.value)
        assertTrue(page.startRunViewModel.runState.value.hasStartRun)
        assertEquals(noteId, page.trailFragment!!.noteId)
        feed(8..11)
        idle(2)
        assertEquals(111.2, page.startRunViewModel.metricsState.value.distance, 1.0)
        assertEquals(12, ApplicationRunActiveRecovery.store().loadPendingPoints(owner.clientSessionId).size)
        page.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
        idle(1)
        page.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!.requireView().findViewById<View>(R.id.rl_confirm).performClick()
        for (i in 1..60) if (backend.endedRun(noteId) == null) idle(1)
        assertEquals(111, backend.endedRun(noteId)!!.get("distance").asInt)
        assertEquals(12, backend.trackPoints(noteId).size)
    }

    /** Continue while the server's loadrunning answers 503 gets no tail plan: the engine refuses the resume (no live batch
     * start is planned), so no batch of the run is sent again over the ones from before the death, and the run stays
     * stored; a later Continue, with the server back, resumes it and End ends it with the whole run. */
    @Test
    fun aContinueWithoutTheServerLosesNoPoint() = runBlocking {
        val (owner, noteId) = runThenDie("13800005014")
        assertEquals(8, backend.trackPoints(noteId).size)
        val home = nextStart()
        backend.loadRunningDown = true
        val refused = continueRun(home)
        for (i in 1..20) if (refused.get().startRunViewModel.restoreFailed.value == null) idle(1)
        assertEquals(true, refused.get().startRunViewModel.restoreFailed.value)
        assertFalse(refused.get().startRunViewModel.runState.value.hasStartRun)
        feed(8..11)
        idle(2)
        assertEquals(8, backend.trackPoints(noteId).size)
        assertEquals(8, ApplicationRunActiveRecovery.store().loadPendingPoints(owner.clientSessionId).size)
        backend.loadRunningDown = false
        // In the same process the user leaves the page and presses Continue again: the refusal left the run claimable.
        refused.pause().stop().destroy()
        val page = continueRun(nextStart()).get()
        for (i in 1..20) if (!page.startRunViewModel.runState.value.hasStartRun) idle(1)
        assertTrue(page.startRunViewModel.runState.value.hasStartRun)
        feed(12..15)
        idle(2)
        page.viewBinding.icRunningOperation.pbStop.performStopListener!!.invoke()
        idle(1)
        page.supportFragmentManager.findFragmentByTag("CommonAlertDialog")!!.requireView().findViewById<View>(R.id.rl_confirm).performClick()
        for (i in 1..60) if (backend.endedRun(noteId) == null) idle(1)
        assertNotNull(backend.endedRun(noteId))
        assertEquals(12, backend.trackPoints(noteId).size)
    }

    @Test
    fun aDirtyLocalSessionIsCleanedAtTheNextStart() = runBlocking {
        val sessions = TorveVioRepository.getInstance()
        // What an interrupted run's note left on the device: an open session that never became active.
        openHome("13800005005") { userId ->
            runBlocking { sessions.createTorveVio(SportSessionParams("dirty-5", userId, null, null, null, null, null, null, null, null,
                false, false, 0, 0, 0, 0, 0, 0, 0, 0, 0)) }
        }
        for (i in 1..10) if (sessions.dao.queryTorveVio("dirty-5") != null) idle(1)
        assertNull(sessions.dao.queryTorveVio("dirty-5"))
    }

    @Test
    fun aRunPastItsPrecheckIsRunningAndItsHealthIsTracked() {
        val page = startRunFromHome("13800005004").get()
        // Its track started, so the run entered running: its start flow is done and the health tracker holds the run.
        assertNull(page.runFlowRegistry.findRun(page.runKey))
        assertTrue(page.startRunViewModel.runState.value.hasStartRun)
        assertEquals(page.trailFragment!!.noteId, SyncController.instance.session?.episodeState?.noteId)
    }
}
