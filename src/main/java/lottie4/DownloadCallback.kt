package lottie4

import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Saves a fetched Lottie image to [filePath] and releases [latch] when the call ends, whether the
 * file was written or not; a failed or empty response writes nothing.
 */
class DownloadCallback(private val latch: CountDownLatch, private val filePath: String) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        latch.countDown()
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            response.use {
                val body = it.body
                if (it.isSuccessful && body != null) {
                    File(filePath).writeBytes(body.bytes())
                }
            }
        } finally {
            latch.countDown()
        }
    }
}
