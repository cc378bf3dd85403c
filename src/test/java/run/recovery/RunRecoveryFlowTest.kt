package run.recovery

import app.config5.ConfigHolder
import app.config5.PreferenceStore
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunPointPayload
import run.recovery.store.SessionState
import run.recovery.store.TestAndroidKeyStore
import run.recovery.store.purgeFinishedFactsCoroutine
import java.security.Security

// A run started through the recovery registry survives its process: at the next start (the application installs
// recovery in onCreate) home recovery finds its durable session and takes the run over.
@RunWith(RobolectricTestRunner::class)
class RunRecoveryFlowTest {
    init {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestAndroidKeyStore)
    }

    // The config store stays process-wide: later tests read it unset again.
    @After
    fun forgetRemoteConfig() { ConfigHolder.instance.initialized = false }

    // The next run's reservation is finished and the finished runs purged, so later tests start from an empty slot.
    @After
    fun freeTheSlot() {
        runBlocking {
            ApplicationRunActiveRecovery.currentOwner()?.let { ApplicationRunActiveRecovery.commitTerminalRun(it, "finish:${it.clientSessionId}") }
            ApplicationRunActiveRecovery.store().loadActiveSession()?.takeIf { it.state == SessionState.FINISHED }
                ?.let { ApplicationRunActiveRecovery.store().purgeFinishedFactsCoroutine(it.clientSessionId) }
        }
    }

    // The remote switch that rolls ACTIVE recovery out, as the config server stores it.
    private fun turnRecoveryOn() {
        val remote = object : PreferenceStore {
            override fun getAll() = mapOf("aos_run_active_recovery_enabled_v2" to "true", "calorie_change_enabled" to "true")
            override fun getString(key: String, defValue: String?) = all[key] ?: defValue
            override fun edit() = error("unused")
        }
        ConfigHolder.instance.resolver = remote
        ConfigHolder.instance.experimentStore = remote
        ConfigHolder.instance.initialized = true
    }

    @Test
    fun aRunStartedBeforeTheProcessDiedIsRecoveredAtTheNextStart() = runBlocking {
        turnRecoveryOn()
        val owner = AcquisitionSpec("session-1", "user-1")

        // The dying process: its own registry, as ApplicationRunActiveRecovery builds one; the start
        // reserves the owner (StartRunViewModel) and binds the server's track (its gateway's bindDurable).
        val dying = RegistryFactory(ApplicationRunActiveRecovery).invoke()
        assertTrue(dying.reserve(owner, true) is RecoveryResult.GrantedResult)
        val prepared = dying.submitExpected(owner, RecoveryCommand.Prepare("prepare:session-1", "session-1", "user-1", "track-1", 1, false)).result
        assertTrue(prepared.toString(), prepared is CommitOutcome.Applied)

        // The run's persistence writer stores an accepted point; the session's checkpoint moves with it.
        val payload = RunPointPayload(31.2, 121.5, null, 5f, "gps", 1_700_000_060_000, 0, 60_000, 60_000, 180.0, 12.0)
        ApplicationRunActiveRecovery.store().saveEventRecord(RunAcceptedPoint("session-1", 1, 1, 1, payload, null))

        // The next start: home asks for the signed-in user's run.
        val recovered = ApplicationRunActiveRecovery.recoverHome("user-recover-home", "user-1")
        assertTrue(recovered.toString(), recovered is RunRecoveryState.Paused)
        assertEquals("track-1", (recovered as RunRecoveryState.Paused).trackId)
        assertEquals(180.0, recovered.sportInitData.distance, 0.0)
        assertEquals(60, recovered.sportInitData.duration)
        assertEquals(31.2, recovered.sportInitData.trackPoints.single().points.single().latitude, 0.0)
        assertEquals(owner, ApplicationRunActiveRecovery.currentOwner())
        assertEquals(SessionState.RUNNING, ApplicationRunActiveRecovery.store().loadSessionById("session-1")!!.state)

        // Settled (the trail page's finish), the run frees its owner: the next run reserves its own (StartRunViewModel).
        assertTrue(ApplicationRunActiveRecovery.commitTerminalRun(owner, "finish:session-1"))
        assertTrue(ApplicationRunActiveRecovery.reserveOwner("session-2", "user-1") is RecoveryResult.GrantedResult)
    }

    @Test
    fun aStartWhoseFenceWasNotStoredYetStillBindsItsRun() = runBlocking {
        turnRecoveryOn()
        // The server answered the start before its fence was written: the handshake binds the run in the process.
        assertTrue(ApplicationRunActiveRecovery.reserveOwner("session-3", "user-1") is RecoveryResult.GrantedResult)
        val gateway = StartRunViewModel.RecoveryStoreAdapter(StartRunViewModel(RuntimeEnvironment.getApplication()))
        assertTrue(gateway.bindRuntime(AcquisitionSpec("session-3", "user-1"), "prepare:session-3", "track-3", 1))
    }
}
