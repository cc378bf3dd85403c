package com.dorbevo.sigma.run.notification

import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config5.ConfigHolder
import app.config5.PreferenceStore
import com.ixrara.slytherin.data.account.UserAuthInfo
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.RegistryFactory
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunPointPayload
import run.recovery.store.SessionState
import run.recovery.store.TestAndroidKeyStore
import run.recovery.store.purgeFinishedFactsCoroutine
import java.security.Security

// The run service restarted by the system after its process died (START_STICKY: a new instance, a null intent)
// brings the interrupted run back from the run's durable store.
@RunWith(RobolectricTestRunner::class)
class RunServiceStickyRecoveryTest {
    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestAndroidKeyStore)
    }

    private val backend = StartApp.backend
    private var service: org.robolectric.android.controller.ServiceController<RunNotificationService>? = null

    @After
    fun forget() {
        // The restarted service ends, as the system ends it (its running flag is process-wide).
        service?.takeUnless { it.get().destroyed }?.destroy()
        // The recovered run is finished and its facts purged, so later tests start from an empty slot.
        runBlocking { cleanLeftovers() }
        ConfigHolder.instance.initialized = false
        RunNotificationManager.paused = false
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    private fun logInWithRecovery(): UserAuthInfo {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800000821").also { AccountManager.saveAuthInfo(it) }
        AppInitializer.initSdks(app)
        // The remote switch that rolls ACTIVE recovery out, as the config server stores it.
        val remote = object : PreferenceStore {
            override fun getAll() = mapOf("aos_run_active_recovery_enabled_v2" to "true", "calorie_change_enabled" to "true")
            override fun getString(key: String, defValue: String?) = all[key] ?: defValue
            override fun edit() = error("unused")
        }
        ConfigHolder.instance.resolver = remote
        ConfigHolder.instance.experimentStore = remote
        ConfigHolder.instance.initialized = true
        return auth
    }

    private suspend fun cleanLeftovers() {
        // What earlier tests of this JVM left: an owner on the application's registry (finished here), a finished
        // run in the store's active slot.
        ApplicationRunActiveRecovery.currentOwner()?.let { ApplicationRunActiveRecovery.commitTerminalRun(it, "finish:${it.clientSessionId}") }
        ApplicationRunActiveRecovery.store().loadActiveSession()?.takeIf { it.state == SessionState.FINISHED }
            ?.let { ApplicationRunActiveRecovery.store().purgeFinishedFactsCoroutine(it.clientSessionId) }
    }

    @Test
    fun aRunInProgressComesBackWhenTheSystemRestartsTheService() {
        val auth = logInWithRecovery()

        // The run in progress: started at the server, its owner reserved and prepared on the dying process's
        // registry, one accepted point stored.
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", auth.session, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        val run = AcquisitionSpec("sticky-run-1", auth.userId)
        runBlocking {
            cleanLeftovers()
            val dying = RegistryFactory(ApplicationRunActiveRecovery).invoke()
            dying.reserve(run, true)
            val prepared = dying.submitExpected(run, RecoveryCommand.Prepare("prepare:sticky-run-1", run.clientSessionId, run.accountIdentity, noteId, 1, false)).result
            assertTrue(prepared.toString(), prepared is CommitOutcome.Applied)
            val payload = RunPointPayload(31.2, 121.5, null, 5f, "gps", 1_700_000_060_000, 0, 60_000, 60_000, 180.0, 12.0)
            ApplicationRunActiveRecovery.store().saveEventRecord(RunAcceptedPoint(run.clientSessionId, 1, 1, 1, payload, null))
        }

        // The process died; the system starts a new service instance with no intent.
        RunNotificationManager.paused = true
        val controller = Robolectric.buildService(RunNotificationService::class.java).create().also { service = it }
        assertEquals(android.app.Service.START_STICKY, controller.get().onStartCommand(null, 0, 1))
        val deadline = System.currentTimeMillis() + 60_000
        while (RunNotificationManager.paused && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        val owner = ApplicationRunActiveRecovery.currentOwner()

        // The run is back: owned by this process's registry, running on its track, the service kept with its card.
        assertEquals(run, owner)
        assertEquals(noteId, ApplicationRunActiveRecovery.currentOwnerSnapshot()!!.trackId)
        assertEquals(SessionState.RUNNING, ApplicationRunActiveRecovery.currentOwnerSnapshot()!!.state)
        assertFalse(RunNotificationManager.paused)
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
    }

    // With no durable run of the signed-in account, the sticky start recovers nothing: it leaves the foreground
    // with its card and stops.
    @Test
    fun withNoRunInStorageTheRestartedServiceStopsWithItsCard() {
        logInWithRecovery()
        runBlocking { cleanLeftovers() }
        val controller = Robolectric.buildService(RunNotificationService::class.java).create().also { service = it }
        controller.get().onStartCommand(null, 0, 1)
        val deadline = System.currentTimeMillis() + 60_000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertEquals(null, ApplicationRunActiveRecovery.currentOwner())
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
    }

    // With recovery switched off (the remote switch unset), the sticky start has no run to bring back: it leaves
    // the foreground with its card and stops.
    @Test
    fun withRecoveryOffTheRestartedServiceStopsWithItsCard() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800097301"))
        AppInitializer.initSdks(app)
        val controller = Robolectric.buildService(RunNotificationService::class.java).create().also { service = it }
        controller.get().onStartCommand(null, 0, 1)
        val deadline = System.currentTimeMillis() + 60_000
        while (!shadowOf(controller.get()).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
    }
}
