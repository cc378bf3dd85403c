/*
 * Registers a JCA provider named AndroidKeyStore that keeps keys in a map for the JVM's life, so
 * the recovery cipher can create and later find its keys on the test JVM. The tests build a
 * Room-backed recovery store over one database file and commit a running session. They check that
 * a second store instance on the same file reads back the session and its checkpoint. They also
 * check that an update against a stale revision is refused and leaves the session unchanged. The
 * point and cadence codecs and the session tracker are inert objects.
 */
package run.recovery.store

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore
import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryDatabase
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

// The JVM has no "AndroidKeyStore": this stand-in keeps generated keys by alias for the test JVM's
// life, as the device keystore outlives the app's process.
internal object TestAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "test keystore") {
    /**
     * Provider is Serializable, so readResolve maps any deserialised copy back to this single
     * object.
     */
    private fun readResolve(): Any = TestAndroidKeyStore
    /**
     * The generator writes here and every Store instance reads this same map, so a key made
     * earlier is found by any later keystore.
     */
    val stored = mutableMapOf<String, Key>()

    private class Store : KeyStoreSpi() {
        // Loading does nothing because the entries already live in the map; streams and passwords
        // are ignored.
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?): Key? = stored[alias]
        override fun engineContainsAlias(alias: String) = alias in stored
        override fun engineIsKeyEntry(alias: String) = alias in stored
        // Copies the aliases into a list first, so the enumeration does not see later changes to
        // the map.
        override fun engineAliases() = Collections.enumeration(stored.keys.toList())
        override fun engineSize() = stored.size
        override fun engineDeleteEntry(alias: String) { stored.remove(alias) }
        // Only keys are held, so every certificate query answers null or false.
        override fun engineGetCertificateChain(alias: String) = null
        override fun engineGetCertificate(alias: String) = null
        // No creation time is kept; each call returns the current time.
        override fun engineGetCreationDate(alias: String) = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out java.security.cert.Certificate>?) { stored[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out java.security.cert.Certificate>?) = error("unused")
        override fun engineSetCertificateEntry(alias: String, cert: java.security.cert.Certificate) = error("unused")
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: java.security.cert.Certificate) = null
        override fun engineStore(stream: OutputStream, password: CharArray?) {}
    }

    // Generates with the JVM's own generator and stores the key under the spec's alias.
    private class Generator(private val algorithm: String) : KeyGeneratorSpi() {
        private lateinit var alias: String
        override fun engineInit(random: SecureRandom?) = error("unused")
        /**
         * Only initialisation with a spec is supported. The cast throws ClassCastException for
         * anything but a KeyGenParameterSpec, and that spec's alias decides where the generated
         * key is stored.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) = error("unused")
        /**
         * Generates through KeyGenerator.getInstance for the same algorithm and then stores the
         * key. The spec form of engineInit must have run first, or reading the lateinit alias
         * throws.
         */
        override fun engineGenerateKey(): SecretKey = KeyGenerator.getInstance(algorithm).generateKey().also { stored[alias] = it }
    }

    init {
        // newInstance is overridden so the framework receives a Store built directly, instead of
        // creating the private nested class from its name.
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) { override fun newInstance(p: Any?): Any = Store() })
        // AES and HmacSHA256 are the only key generators this provider offers.
        for (algorithm in listOf("AES", "HmacSHA256")) {
            putService(object : Service(this, "KeyGenerator", algorithm, Generator::class.java.name, null, null) { override fun newInstance(p: Any?): Any = Generator(algorithm) })
        }
    }
}

// The store as ProviderFactory's case 24 builds it; each call is a new Room instance on the same file.
@RunWith(RobolectricTestRunner::class)
class RoomRunRecoveryStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    init {
        // The provider is added once per JVM. Later test instances find it registered and share
        // the same key map, so keys made in one test are still there in the next.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestAndroidKeyStore)
    }

    // The session path uses only the codec's cipher; the point and cadence codecs stay unused here.
    private val points = object : PointPayloadCodec {
        override fun encode(payload: ByteArray): RunPointPayload = error("unused")
        override fun decode(encrypted: RunPointPayload): ByteArray = error("unused")
    }
    private val cadence = object : PayloadCodec {
        override fun encode(payload: RunCadencePayload): ByteArray = error("unused")
        override fun decode(envelope: ByteArray): RunCadencePayload = error("unused")
    }
    private val tracker = object : SessionTracker {
        // Answers with the first declared status and treats refresh and reset as no-ops.
        override fun currentStatus(): SessionStatus = SessionStatus.values()[0]
        override fun refresh() {}
        override fun reset() {}
    }

    private fun newStore(): RoomRunRecoveryStore {
        // MIGRATION_1_2 is registered so that a file already at schema version 1 is upgraded
        // instead of failing to open.
        val database = Room.databaseBuilder(context, RunRecoveryDatabase::class.java, "run_recovery_sidecar.db")
            .addMigrations(RunRecoveryDatabase.MIGRATION_1_2).build()
        return RoomRunRecoveryStore(database, RunRecoveryCodec(RunRecoveryCipher(), points, cadence), AndroidAtomicRunRecoveryBlockMarkerStore(context), tracker)
    }

    /**
     * After commitPoint, the stored session is at revision 1: updateSession expecting revision 1
     * succeeds, and expecting revision 0 is refused. The arguments are positional, so their order
     * must follow the constructor.
     */
    private val running = RunRecoverySession(
        "s1", "account-1", "track-1", SessionState.RUNNING, 1, 0, 0, 1, 0.0, 0, 0, 0.0, 0, 7,
        1_000, 1_000, null, true, HealthStatus.HEALTHY, 1, InitialState.NEW, null, "start-1", 0,
        DeliveryMode.DURABLE, null,
    )
    private val checkpoint = RunRecoveryCheckpoint(1234.5, 600_000, 590_000, 88.0, 2, 1_600_000)

    /**
     * A RUNNING to RUNNING transition that carries the checkpoint, stamped 1601000 ms, which the
     * first test expects as the session's updatedAtMillis.
     */
    private fun transition(expectedRevision: Long) =
        RunStateTransition("s1", 1, expectedRevision, SessionState.RUNNING, SessionState.RUNNING, checkpoint, 1_601_000)

    @Test
    fun interruptedRunComesBackWithItsCheckpointFromANewStoreOnTheSameFile() = runTest {
        val first = newStore()
        first.commitPoint(running, RunCommandReceipt("s1", "prepare-1", RunAction.PREPARE, SessionState.RUNNING, 1, 1, 1_000))
        // Expects revision 1, the committed one, so the checkpoint is applied.
        first.updateSession(transition(expectedRevision = 1))

        // The process died: a second Room instance over the same file.
        val recovered = newStore().loadActiveSession()!!
        assertEquals("account-1", recovered.accountIdentity)
        assertEquals("track-1", recovered.trackId)
        assertEquals(SessionState.RUNNING, recovered.state)
        // Rebuilding a checkpoint from the loaded fields compares all six values at once through
        // the checkpoint's equals.
        assertEquals(checkpoint, RunRecoveryCheckpoint(recovered.distanceMeters, recovered.durationMillis, recovered.activeDurationMillis, recovered.calories, recovered.sectionId, recovered.lastLocationWallTimeMillis))
        assertEquals(1_601_000L, recovered.updatedAtMillis)
    }

    @Test
    fun aCheckpointAgainstAStaleRevisionIsRefused() = runTest {
        val store = newStore()
        store.commitPoint(running, null)
        // Expected revision 0 is behind the stored one, so updateSession throws instead of
        // overwriting.
        val refused = runCatching { store.updateSession(transition(expectedRevision = 0)) }.exceptionOrNull()
        assertTrue(refused is StaleRunRecoverySessionException)
        // Distance is still the committed 0.0, so no part of the refused checkpoint was written.
        assertEquals(0.0, store.loadActiveSession()!!.distanceMeters, 0.0)
    }
}
