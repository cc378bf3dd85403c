/*
 * Registers a Retrofit client for the test backend under the edith name, built with a Gson
 * converter and the flow call adapter. Each test builds a Room recovery store with real codecs
 * over its own database file. The first test seeds a session, three cadence samples and one
 * pending batch, drains the upload scheduler twice, and checks that the backend got the three
 * samples once, in order, and that the batch is acknowledged. The second test makes the transport
 * fail its first two attempts and records the scheduler's claim events until the acknowledgement.
 */
package run.recovery.upload

import com.dorbevo.sigma.StartApp
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.calladapter.FlowCallAdapterFactory
import app.config.AppConfigHolder
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunDurableNewAuthorityStore
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase
import com.google.gson.Gson
import httpclient.ServiceCreator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.gson.GsonConverterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import run.recovery.store.BatchState
import run.recovery.store.DeliveryMode
import run.recovery.store.HealthStatus
import run.recovery.store.InitialState
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunCadenceBatchEntity
import run.recovery.store.RunCadenceCodec
import run.recovery.store.RunCadencePayload
import run.recovery.store.RunCadenceSample
import run.recovery.store.RunPointCodec
import run.recovery.store.RunRecoveryCipher
import run.recovery.store.RunRecoveryCodec
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState
import run.recovery.store.TestAndroidKeyStore
import java.security.Security
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

// The steps a recovered run still owes: a sealed cadence batch in its store goes to the step endpoint through the
// cadence scheduler the registry builds for the run's engine (RegistryFactory), once.
@RunWith(RobolectricTestRunner::class)
class RecoveredStepUploadTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val backend = StartApp.backend

    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestAndroidKeyStore)
        val retrofit = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory(Gson())).addCallAdapterFactory(FlowCallAdapterFactory(0)).build()
        // Assigning under the edith key replaces whatever creator that key held, for the rest of
        // the process.
        AppConfigHolder.serviceCreators["edith"] = ServiceCreator(retrofit)
    }


    @Test
    fun owedStepsReachTheServerOnce() = runBlocking {
        // The store as ProviderFactory's case 24 builds it, over its own file.
        val database = Room.databaseBuilder(context, RunRecoveryDatabase::class.java, "run_recovery_upload_test.db")
            .addMigrations(RunRecoveryDatabase.MIGRATION_1_2).build()
        val store = RoomRunRecoveryStore(database, RunRecoveryCodec(RunRecoveryCipher(), RunPointCodec(), RunCadenceCodec()),
            AndroidAtomicRunRecoveryBlockMarkerStore(context), AndroidAtomicRunDurableNewAuthorityStore(context))
        // What the interrupted run left: its session (cadence durable through generation 1), three samples, one batch.
        store.commitPoint(RunRecoverySession(
            "s1", "user-1", "track-1", SessionState.RUNNING, 1, 0, 0, 1, 0.0, 0, 0, 0.0, 1, 7, 1_000, 1_000, null, true,
            HealthStatus.HEALTHY, 1, InitialState.NEW, null, "prepare:s1", 0, DeliveryMode.LEGACY, 1,
        ), null)
        // Sample n has time 1000 × n ms and value 170 + n. For n = 1, 2 and 3, the backend should
        // see 171, 172 and 173 at 1000, 2000 and 3000 ms.
        for (sequence in 1L..3L) {
            store.replacePoint(RunCadenceSample("s1", 1, sequence, 1, RunCadencePayload(1_000 * sequence, 170f + sequence, 10, 0.35f, "mid")))
        }
        // The batch starts PENDING, and the final assertion expects it to have moved to ACKED.
        store.dao.insertCadenceBatch(RunCadenceBatchEntity("s1", 1, 1, 1, 1, 3, 3, "PENDING", 0, null, 0, 1_000, null, null))
        store.dao.claimCadenceSamples("s1", 1, 1, 1, 3, 1)

        // other tests' runs report steps to the same backend: only those from here on count
        val before = backend.reportedSteps().size
        // SupervisorJob keeps one failed child from cancelling the scope's other work, and
        // Dispatchers.IO runs the database and network calls off the test thread.
        val scheduler = RunCadenceUploadScheduler(store, StepFrequencyRunCadenceBatchTransport(), CoroutineScope(SupervisorJob() + Dispatchers.IO))
        scheduler.requestDrain("s1").join()
        // This second drain starts only after the first has finished, and the assertion below
        // expects it to send nothing more.
        scheduler.requestDrain("s1").join()

        val reported = backend.reportedSteps().drop(before)
        assertEquals(listOf(171.0, 172.0, 173.0), reported.map { it.get("value").asDouble })
        assertEquals(listOf(1_000L, 2_000L, 3_000L), reported.map { it.get("time").asLong })
        assertEquals(BatchState.ACKED, store.loadRecoveryState("s1").single().state)
    }

    @Test
    fun aRetryArmedByTheRetryTimerDoesNotCancelThatTimer() = runBlocking {
        val database = Room.databaseBuilder(context, RunRecoveryDatabase::class.java, "run_recovery_retry_test.db")
            .addMigrations(RunRecoveryDatabase.MIGRATION_1_2).build()
        val store = RoomRunRecoveryStore(database, RunRecoveryCodec(RunRecoveryCipher(), RunPointCodec(), RunCadenceCodec()),
            AndroidAtomicRunRecoveryBlockMarkerStore(context), AndroidAtomicRunDurableNewAuthorityStore(context))
        store.commitPoint(RunRecoverySession(
            "s6", "user-6", "track-6", SessionState.RUNNING, 1, 0, 0, 1, 0.0, 0, 0, 0.0, 1, 7, 1_000, 1_000, null, true,
            HealthStatus.HEALTHY, 1, InitialState.NEW, null, "prepare:s6", 0, DeliveryMode.LEGACY, 1,
        ), null)
        store.replacePoint(RunCadenceSample("s6", 1, 1, 1, RunCadencePayload(1_000, 171f, 10, 0.35f, "mid")))
        store.dao.insertCadenceBatch(RunCadenceBatchEntity("s6", 1, 1, 1, 1, 1, 1, "PENDING", 0, null, 0, 1_000, null, null))
        store.dao.claimCadenceSamples("s6", 1, 1, 1, 1, 1)

        // The first two attempts fail before sending, so the second retry is armed from the first retry's timer.
        val attempts = AtomicInteger()
        // check throws IllegalStateException with the message "offline" while the counter reads 1
        // or 2. Attempts one and two fail, and the third goes through.
        val transport = StepFrequencyRunCadenceBatchTransport(onAttempt = { check(attempts.incrementAndGet() > 2) { "offline" } })
        // The callback may run on the scope's IO threads, so the list is synchronized and later
        // copied with toList before it is compared.
        val events = Collections.synchronizedList(ArrayList<ClaimState>())
        val acked = CompletableDeferred<Unit>()
        // Real wall and monotonic clocks, so retry delays pass in real time.
        val clock = object : TimeSource {
            override fun currentTimeMillis() = System.currentTimeMillis()
            override fun monotonicTimeMillis() = System.nanoTime() / 1_000_000
        }
        // A 1 ms initial backoff keeps the retries quick. The callback completes acked on the
        // ACKED event, which the test waits for because the retries fire from timers after
        // requestDrain's job has returned.
        val scheduler = RunCadenceUploadScheduler(store, transport, CoroutineScope(SupervisorJob() + Dispatchers.IO), clock,
            { events += it.type; if (it.type == ClaimState.ACKED) acked.complete(Unit) }, initialBackoffMillis = 1)
        scheduler.requestDrain("s6").join()
        // Fails after 20 seconds if the batch is never acknowledged.
        withTimeout(20_000) { acked.await() }

        // Every attempt begins with a claim. The two failed claims are each followed by a
        // scheduled retry, and the third claim ends acknowledged.
        assertEquals(listOf(ClaimState.CLAIMED, ClaimState.RETRY_SCHEDULED, ClaimState.CLAIMED, ClaimState.RETRY_SCHEDULED,
            ClaimState.CLAIMED, ClaimState.ACKED), events.toList())
        assertEquals(BatchState.ACKED, store.loadRecoveryState("s6").single().state)
    }
}
