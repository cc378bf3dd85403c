/*
 * Builds a share card from a sample collected piece. It checks that the file lands in
 * filesDir/share_card, is not empty, and decodes to 343 by 456 dp converted to pixels with the
 * display density and truncated to Int.
 */
package app.fragment

import android.graphics.BitmapFactory
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import com.sellafen.slytherin.biz_common.fragment.bean.NoteSimpleInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A collected piece's share card is composed into one 343 × 456 dp JPEG under filesDir/share_card. */
@RunWith(RobolectricTestRunner::class)
class ShareCardComposerTest {
    @Test
    fun pieceBecomesAShareCardFile() {
        val app = RuntimeEnvironment.getApplication()
        val dto = FragmentDto(7L, 1_700_000_000_000L, "z1", "First 10 km", "Riverside loop",
            "Ran the whole river path", null, 1, null, null, null, "t1",
            NoteSimpleInfo(null, 10_000, "2026-12-17 07:30", "2026-12-17 08:30", 0, null))

        val card = ShareCardComposer.createShareCard(app, dto)

        assertEquals(java.io.File(app.filesDir, "share_card"), card.parentFile)
        assertTrue(card.length() > 0)
        val density = app.resources.displayMetrics.density
        // inJustDecodeBounds makes decodeFile read only the image size into outWidth and
        // outHeight, without allocating a bitmap.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(card.path, bounds)
        // For example, at density 1.5, 343 dp is 514.5, which truncates to 514 px.
        assertEquals((343 * density).toInt(), bounds.outWidth)
        assertEquals((456 * density).toInt(), bounds.outHeight)
    }
}
