/*
 * Drives PostSessionUploader against the shared backend of StartApp, signed in as a test account,
 * with a Room session database held in memory. Each test checks both the server's copy of the note
 * and the rows left in post_sessions. logIn creates the providers, points the host setting at the
 * backend, saves the login's auth info and starts the SDKs before it builds the database. forget
 * closes the database and removes those same keys, so later tests start without them. drafts reads
 * ids with plain SQL, so it sees the rows without going through the DAO.
 */
package app.post.upload

import androidx.room.Room
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.post2.PostDataModel
import app.post2.PostImageModel
import app.storage.KeyValueStore
import app.sync.LogDataSourceImpl
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.biz_post.storage.PostSessionDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A run note's publish: the draft is kept while it uploads, the note reaches the server, the draft goes. */
@RunWith(RobolectricTestRunner::class)
class PostSessionUploaderTest {
    private val backend = StartApp.backend
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var db: PostSessionDatabase

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000512"))
        AppInitializer.initSdks(app)
        // allowMainThreadQueries lets drafts() query on the test thread; the database lives in
        // memory only, so nothing from one test is left once forget closes it.
        db = Room.inMemoryDatabaseBuilder(app, PostSessionDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun forget() {
        db.close()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Walks the cursor until moveToNext returns false; generateSequence stops at the first null,
     * and use closes the cursor after toList has read every row.
     */
    private fun drafts(): List<String> = db.openHelper.readableDatabase.query("SELECT id FROM post_sessions").use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun publishedNoteReachesTheServerAndItsDraftGoes() = runBlocking {
        val uploader = PostSessionUploader(app, LogDataSourceImpl(db.getSessionDao()))
        // The one picture already has a file key, so no file has to go up before the note.
        val note = PostDataModel("Morning", "U+1F600", "10 km by the river", listOf(PostImageModel(0, 1, null, "key-0")))

        assertEquals(UploadResult.Success, uploader.upload("note-512", note) {})

        // !! fails the test right here if the backend never got a note under this id.
        val sent = backend.publishedNote("note-512")!!
        assertEquals("Morning", sent["title"].asString)
        assertEquals("U+1F600", sent["mood"].asString)
        assertEquals("10 km by the river", sent["content"].asString)
        assertEquals("key-0", sent["picList"].asJsonArray[0].asJsonObject["fileKey"].asString)
        // After a Success the draft row for note-512 is gone.
        assertEquals(emptyList<String>(), drafts())

        // A picture with neither a file key nor a local file can't go up: nothing is sent and the draft stays.
        val broken = PostDataModel("Evening", null, "", listOf(PostImageModel(0, 1, null, null)))
        assertEquals(UploadResult.Error("图片上传失败，请重新尝试"), uploader.upload("note-513", broken) {})
        assertNull(backend.publishedNote("note-513"))
        // The failed upload leaves exactly its own draft, note-513, in the table.
        assertEquals(listOf("note-513"), drafts())
    }

    @Test
    fun aLocalPhotoGoesUpFirstAndTheNoteCarriesItsFileKey() = runBlocking {
        // 128 bytes valued 0 to 127 give a known content that the server's stored copy must match
        // byte for byte.
        val photo = java.io.File(app.cacheDir, "note.jpg").apply { writeBytes(ByteArray(128) { it.toByte() }) }
        val uploader = PostSessionUploader(app, LogDataSourceImpl(db.getSessionDao()))
        val note = PostDataModel("Tempo", null, "", listOf(PostImageModel(0, 1, android.net.Uri.fromFile(photo).toString(), null)))

        assertEquals(UploadResult.Success, uploader.upload("note-514", note) {})

        val key = backend.publishedNote("note-514")!!["picList"].asJsonArray[0].asJsonObject["fileKey"].asString
        // The stored copy (the COS stand-in keeps uploads under filesDir/cos), not the local file.
        assertEquals(true, key.contains("/projectS/"))
        // Reads the file at the path the file key names and compares it with the local photo.
        assertEquals(photo.readBytes().toList(), java.io.File(key).readBytes().toList())
        assertEquals(emptyList<String>(), drafts())
    }
}
