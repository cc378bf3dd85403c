/*
 * Exercises RunHealthStore and RunStateStorage on the store that RunStateStorage keeps for the
 * process, clearing its three keys before each test so that no test sees another's state. record
 * builds a RunRecord from JSON, so a test can vary only session, sequence and schema. The tests
 * cover the checkpoint swap and its move to the terminal outbox, the outbox's cap and
 * one-entry-per-run rule, and reading an old or an unknown schema.
 */
package app.runhealth

import androidx.test.core.app.ApplicationProvider
import app.storage.KeyValueStore
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RunHealthStoreTest {
    // The store that RunStateStorage holds for the whole process.
    private val prefs get() = RunStateStorage.preferencesLazy.value as KeyValueStore

    /**
     * Every field other than session, sequence and schema is the same in each record built here.
     */
    private fun record(session: String, sequence: Long, schema: Int = 2): RunRecord = Gson().fromJson(
        """{"schemaVersion":$schema,"sequence":$sequence,"status":"active","state":"healthy","ownerUserId":"u1",
           "runSessionId":"$session","noteId":"n1","processInstanceId":"p1","androidProcessId":42}""",
        RunRecord::class.java,
    )

    @Before
    fun resetStorage() {
        // Re-initialises the store with the test application before the keys are removed.
        KeyValueStore.init(ApplicationProvider.getApplicationContext(), false)
        listOf("durable_state", "active_run_health_checkpoint", "pending_terminal_outbox").forEach { prefs.remove(it) }
    }

    @Test
    fun checkpointIsSwappedOnlyWhileUnchangedAndMovesToTheOutboxAtTheEnd() {
        val store = RunHealthStore()
        val first = record("s1", 1)
        store.save(first)
        assertEquals(first, store.read())

        val second = record("s1", 2)
        // isSameSession works as a compare-and-swap: it stores its second argument only when its
        // first matches what is stored, so after the swap to sequence 2 a call that expects
        // sequence 1 fails and read still returns second.
        assertTrue(store.isSameSession(first, second))
        assertFalse(store.isSameSession(first, record("s1", 3)))
        assertEquals(second, store.read())

        // tryInsert also needs the expected record to match the stored one: with first it fails,
        // with second it clears the checkpoint and adds second to the terminal outbox.
        assertFalse(store.tryInsert(first, CapturedRunHealthCheckpoint(first, first)))
        assertTrue(store.tryInsert(second, CapturedRunHealthCheckpoint(second, second)))
        assertNull(store.read())
        assertEquals(listOf(second), RunStateStorage.readDurableState().terminalOutbox.entries.map { it.frozen })
    }

    @Test
    fun outboxKeepsOneEntryPerRunAndTheNewestEight() {
        val entries = (1..9).map { CapturedRunHealthCheckpoint(record("s$it", 1), record("s$it", 1)) }
        // Nine runs, s1 to s9, against an eight-entry cap: the oldest, s1, is dropped.
        val replaced = RunStateStorage.replaceRun(entries.take(8), entries[8])
        assertEquals((2..9).map { "s$it" }, replaced.map { it.frozen.runSessionId })

        val again = CapturedRunHealthCheckpoint(record("s5", 7), record("s5", 7))
        // A newer s5 entry replaces the old one and goes to the end, so the count stays at 8.
        val kept = RunStateStorage.replaceRun(replaced, again)
        assertEquals(8, kept.size)
        assertEquals(7L, kept.last().frozen.sequence)
        assertEquals(1, kept.count { it.frozen.runSessionId == "s5" })
    }

    @Test
    fun schemaOneCheckpointUnderTheOldKeyIsMigratedAndAnUnknownSchemaReadsAsEmpty() {
        // A schema-1 record written under the old key active_run_health_checkpoint.
        prefs.putString("active_run_health_checkpoint", Gson().toJson(record("old", 4, schema = 1)))
        val migrated = RunHealthStore().read()
        assertEquals(2, migrated?.schemaVersion)
        assertEquals(1, migrated?.migratedFromSchemaVersion)
        // androidProcessId 42 reads back as 0 after migration.
        assertEquals(0, migrated?.androidProcessId)

        // A durable_state with the unknown schemaVersion 9 makes read return null.
        prefs.putString("durable_state", """{"schemaVersion":9}""")
        assertNull(RunHealthStore().read())
    }
}
