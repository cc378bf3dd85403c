/*
 * Signs a test account in against the backend, starts the SDKs, writes a 256-byte file as the
 * cropped photo, and opens the shoe-add activity with the profile_list source. showCutoutFragment
 * starts the flow, and the test drives the main looper until the edit fragment is attached. It
 * then checks the edit page's arguments: create mode, the source passed on, upload record id 1,
 * and a final picture URL built from the backend URL, "files/" and the final file key. The @After
 * step removes the host, auth and user info keys.
 */
package shoe.edit

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.shoes.ShoeAddActivity
import com.dorbevo.sigma.run.shoes.ShoeSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Adding a shoe: the cropped photo is uploaded and submitted for cut-out, the result is polled until it
 * is done, and the cut-out opens the shoe's edit page (create) with the record's picture.
 */
@RunWith(RobolectricTestRunner::class)
class CutoutPollingTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun polledCutoutOpensTheShoeEditPage() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000514"))
        AppInitializer.initSdks(app)
        // 256 bytes, each equal to its own index, give the upload a non-empty file.
        val photo = File(app.cacheDir, "shoe.jpg").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        val activity = Robolectric.buildActivity(ShoeAddActivity::class.java,
            Intent(app, ShoeAddActivity::class.java).putExtra("source", "profile_list")).setup().get()

        // The album and crop steps end here, with the cropped photo.
        activity.showCutoutFragment(Uri.fromFile(photo), ShoeSource.PROFILE_LIST)
        val deadline = System.currentTimeMillis() + 60_000
        while (activity.supportFragmentManager.findFragmentByTag("ShoeEditFragment") == null
            && System.currentTimeMillis() < deadline) {
            // idleFor advances the paused looper clock by 200 ms so delayed poll callbacks fire,
            // and the sleep gives network threads time to answer, for at most 60 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(20)
        }

        val edit = activity.supportFragmentManager.findFragmentByTag("ShoeEditFragment")
        // A null here means the 60-second wait ran out before the edit page opened.
        assertNotNull(edit)
        val args = edit!!.requireArguments()
        assertEquals("create", args.getString("mode"))
        assertEquals("profile_list", args.getString("source"))
        assertEquals(1L, args.getLong("upload_record_id"))
        assertEquals(backend.url() + "files/" + args.getString("final_file_key"), args.getString("final_pic_url"))
    }
}
