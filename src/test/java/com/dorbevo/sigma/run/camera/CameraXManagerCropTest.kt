package com.dorbevo.sigma.run.camera

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A run photo is cut to the guide frame: the frame's fractions are of the preview, which shows the photo centred
 * and filled (its overflow cut off), so they map onto the photo through that fill; with no preview size they are
 * fractions of the photo; a frame of other than four sides leaves the photo whole. */
@RunWith(RobolectricTestRunner::class)
class CameraXManagerCropTest {
    private val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
    private val middleHalf = floatArrayOf(0.25f, 0f, 0.75f, 1f)

    @Test
    fun theGuideFrameMapsThroughThePreviewsFill() {
        val manager = CameraXManager(false)
        // no preview size: a quarter of the photo's width either side
        assertEquals(200, CameraXManager.cropBitmap(manager, photo, middleHalf).width)
        // a square preview shows the 400x300 photo at 300 high, 50 px cut off each side: the frame's middle half
        // (75..225 of 300) is 125..275 of the photo
        manager.previewSize = Pair(300, 300)
        val cut = CameraXManager.cropBitmap(manager, photo, middleHalf)
        assertEquals(150, cut.width)
        assertEquals(300, cut.height)
        assertSame(photo, CameraXManager.cropBitmap(manager, photo, floatArrayOf(0f, 0f, 1f)))
    }
}
