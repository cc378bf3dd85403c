package app.torvevio

import androidx.test.core.app.ApplicationProvider
import app.storage.KeyValueStore
import com.sellafen.slytherin.database.torvevio.TorveVioDatabase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sport.dto.SportMediaDto

/** The local sport session store that a finished run is saved to and settled from. */
@RunWith(RobolectricTestRunner::class)
class TorveVioRepositoryTest {

    @Test
    fun savedSessionKeepsItsUserTakesUpdatesAndIsDeleted() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        KeyValueStore.init(context, false)
        val repository = TorveVioRepository(TorveVioDatabase.getInstance(context).torveVioDao())

        // The end of a run saves a session that has no row yet.
        TorveVioRepository.saveTorveVio(repository, "s1", "u1").collect()
        val saved = repository.queryTorveVioFlows("s1").first()
        assertEquals("u1", saved?.userId)
        assertNull(saved?.title)
        assertTrue(saved?.isEnded == true)

        val medias = listOf(SportMediaDto("file:///a.jpg", 1, "k1"), SportMediaDto("file:///b.mp4", 2, null))
        repository.updateTorveVio(
            "s1", "Morning", "ten laps", null, null, medias,
            false, true, 5000, 5000, 0, 1800, 320, 10, 170, 12, 150,
        ).collect()
        val updated = repository.queryTorveVioFlows("s1").first()
        assertEquals("u1", updated?.userId)
        assertEquals("Morning", updated?.title)
        assertEquals(5000, updated?.distance)
        assertEquals(medias, updated?.medias)
        // Not ended, so it is the user's recoverable session.
        assertEquals("s1", repository.queryLatestRecoverableSession("u1").first()?.sessionId)

        // An empty list clears the medias; null leaves them alone.
        repository.updateTorveVio(
            "s1", "Morning", null, null, null, emptyList(),
            true, false, 5000, 5000, 0, 1800, 320, 10, 170, 12, 150,
        ).collect()
        assertEquals(emptyList<SportMediaDto>(), repository.queryTorveVioFlows("s1").first()?.medias)
        assertNull(repository.queryLatestRecoverableSession("u1").first())

        repository.deleteTorveVio("s1").collect()
        assertNull(repository.queryTorveVioFlows("s1").first())
    }
}
