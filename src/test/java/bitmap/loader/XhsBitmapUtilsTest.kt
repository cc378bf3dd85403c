/*
 * Writes a red 400x200 PNG to the cache directory and checks that
 * XhsBitmapUtils.loadLocalImageSync returns it at the requested 100x50. Providers, the host
 * setting and initSdks are set up first, and forget() removes the host after the test.
 */
package bitmap.loader

import android.graphics.Bitmap
import android.graphics.Color
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import image.ResizeOption
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class XhsBitmapUtilsTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aLocalImageIsDecodedToTheViewSize() {
        StartApp.createProviders()
        // The host points at the shared backend before initSdks runs, in the same order the other
        // tests here use.
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        val file = File(app.cacheDir, "clip_probe.png")
        // The source's 2:1 ratio equals the requested 100:50, so the asserted size matches the
        // request on both sides.
        val source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // as the clip screen's ImageLoadTask asks for its view's size
        val bitmap = XhsBitmapUtils.loadLocalImageSync(file.path, 100, 50, ResizeOption.FIT_X_FIRST)!!
        assertEquals(100, bitmap.width)
        assertEquals(50, bitmap.height)
    }
}
