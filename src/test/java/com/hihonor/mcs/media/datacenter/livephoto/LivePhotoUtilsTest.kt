/*
 * Encodes an 8×8 JPEG and a 3000-byte video, with frame index 2 and a 1500 duration, into a live
 * photo file. It checks that a plain JPEG is not detected as a live photo and that the encoded
 * file is. It then checks that decoding gives the expected video offset, length and frame index,
 * and that extracting the video and the image returns the original bytes.
 */
package com.hihonor.mcs.media.datacenter.livephoto

import android.graphics.Bitmap
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/** A live photo written as a JPEG with its video and trailer reads back as the same picture and video. */
@RunWith(RobolectricTestRunner::class)
class LivePhotoUtilsTest {
    /**
     * A new folder for each test, deleted afterwards.
     */
    @get:Rule
    val dir = TemporaryFolder()

    @Test
    fun writtenLivePhotoReadsBackItsPictureAndVideo() {
        val jpeg = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        // Byte i is (i × 7) truncated to a byte, so shifted or truncated video data fails the byte
        // comparison.
        val video = ByteArray(3000) { (it * 7).toByte() }
        val plain = File(dir.root, "plain.jpg").apply { writeBytes(jpeg) }
        val out = File(dir.root, "live.jpg")
        val photo = LivePhoto().apply {
            setPhoto(ByteArrayInputStream(jpeg)); setVideo(ByteArrayInputStream(video))
            frameIndex = 2; duration = 1500
        }

        assertTrue(LivePhotoUtils.encode(out, photo))

        assertFalse(LivePhotoUtils.isLivePhoto(plain.path))
        assertTrue(LivePhotoUtils.isLivePhoto(out.path))
        val decoded = LivePhotoUtils.decode(out.path)
        // The offset equals the JPEG's length, so the video starts right after the picture's
        // bytes.
        assertEquals(jpeg.size.toLong(), decoded.videoOffset)
        assertEquals(video.size.toLong(), decoded.videoLength)
        assertEquals(2, decoded.frameIndex)
        val videoOut = File(dir.root, "video.mp4")
        assertTrue(LivePhotoUtils.extractVideo(out.path, videoOut))
        assertArrayEquals(video, videoOut.readBytes())
        assertArrayEquals(jpeg, LivePhotoUtils.extractImageStream(out.path).readBytes())
    }
}
