/*
 * Runs SamsungHealthSyncWorker directly and checks its queuing controller and the connection
 * policy's sleep-only grant. runWorker builds WorkerParameters by hand on a single-thread
 * executor, with progress and foreground updaters that complete at once, and awaits doWork in
 * runBlocking. Two tests mark the user's sync store as bound and enabled and pass user id, trigger
 * and scope as input. Both expect a failure whose reason is PLATFORM_UNAVAILABLE. forget() clears
 * the per-user "samsung_health_sync_" store and the login keys.
 */
package com.dorbevo.sigma.connect.samsung.sync

import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.room.ConnectionState
import app.room.UserSyncStore
import app.storage.KeyValueStore
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthConnectionPolicy
import com.dorbevo.sigma.StartApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import samsung.health.BindStatus
import samsung.health.SamsungHealthGrantRequest
import java.util.UUID
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class SamsungHealthSyncWorkerTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011105"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        // The store name includes the user id, so it must be cleared while the login is still
        // saved.
        KeyValueStore.create("samsung_health_sync_" + AccountManager.getUserId2()).clearAll()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the worker as WorkManager does: the request's input data in its parameters, then doWork. */
    private fun runWorker(input: androidx.work.Data): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            androidx.work.ProgressUpdater { _, _, _ -> androidx.concurrent.futures.CallbackToFutureAdapter.getFuture { it.set(null) } },
            androidx.work.ForegroundUpdater { _, _, _ -> androidx.concurrent.futures.CallbackToFutureAdapter.getFuture { it.set(null) } })
        // doWork runs inside runBlocking, and the test thread waits for its Result.
        return runBlocking { SamsungHealthSyncWorker(RuntimeEnvironment.getApplication(), params).doWork() }
    }

    @Test
    fun aLinkedUsersSyncWithoutTheSamsungHealthAppFailsAsThePlatformUnavailable() {
        // As a granted authorization leaves the user's sync session: linked and on.
        UserSyncStore(AccountManager.getUserId2()).apply { setStatus(ConnectionState.BOUND); isEnabled = true }
        // The input keys the worker reads are user_id, trigger and scope, with enum names as
        // values.
        val input = androidx.work.Data.Builder().putString("user_id", AccountManager.getUserId2())
            .putString("trigger", SyncTrigger.MANUAL.name).putString("scope", SyncScope.RUN.name).build()
        val result = runWorker(input)
        // Result equality compares the output Data, so the reason must match and no other key may
        // be set.
        assertEquals(ListenableWorker.Result.failure(androidx.work.Data.Builder().putString("reason", SyncReason.PLATFORM_UNAVAILABLE.name).build()), result)
    }

    @Test
    fun aLinkedUsersMetricSyncEndsRatherThanWaitingOnItsOwnLock() {
        // Logs in as a separate account for this test.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800097100"))
        UserSyncStore(AccountManager.getUserId2()).apply { setStatus(ConnectionState.BOUND); isEnabled = true }
        val input = androidx.work.Data.Builder().putString("user_id", AccountManager.getUserId2())
            .putString("trigger", SyncTrigger.MANUAL.name).putString("scope", SyncScope.METRIC.name).build()
        // Running on another thread with a 60 s timeout means a worker that blocks on its own lock
        // fails the test with a TimeoutException instead of hanging.
        val result = Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { runWorker(input) }
            .get(60, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(ListenableWorker.Result.failure(androidx.work.Data.Builder().putString("reason", SyncReason.PLATFORM_UNAVAILABLE.name).build()), result)
    }

    @Test
    fun enqueueQueuesTheOneTimeSync() {
        val user = AccountManager.getUserId2()
        val controller = AndroidSamsungHealthWorkController(RuntimeEnvironment.getApplication())
        // Queues the run for the user with the session id "session-1".
        controller.enqueue(user, "session-1")
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            .getWorkInfosForUniqueWork(SyncWorkRequests.uniqueWorkName(user, SyncScope.RUN)).get()
        // The work list was read before the cancel, so its size still reflects the queued job.
        // Cancelling leaves nothing to run in later tests.
        controller.cancel(user)
        assertEquals(1, work.size)
    }

    @Test
    fun grantingOnlySleepLinksSamsungHealth() {
        val user = AccountManager.getUserId2()
        // Without the exercise scope no sync session is read, so the sync jobs get no session id.
        val outcome = runBlocking { SamsungHealthConnectionPolicy.Factory.create(RuntimeEnvironment.getApplication())
            .authorize(user, SamsungHealthGrantRequest(1, listOf("SLEEP"))) }
        // Cancels any work the authorization may have queued for the user, so nothing is left to
        // run in later tests.
        AndroidSamsungHealthWorkController(RuntimeEnvironment.getApplication()).cancel(user)
        // The grant with only "SLEEP" must still bind Samsung Health.
        assertEquals(BindStatus.BOUND, outcome.result)
    }
}
