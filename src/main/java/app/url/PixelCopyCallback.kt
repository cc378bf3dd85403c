/*
 * Receives a PixelCopy result. A non-success code sets the shared flag to false; then the latch is
 * counted down and the HandlerThread quit. The flag is never set to true here, so it must start
 * true.
 */
package app.url

import android.os.HandlerThread
import android.view.PixelCopy
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class PixelCopyCallback(
  private val result: Ref.BooleanRef,
  private val latch: CountDownLatch,
  private val thread: HandlerThread,
) : PixelCopy.OnPixelCopyFinishedListener {

  override fun onPixelCopyFinished(copyResult: Int) {
    if (copyResult != PixelCopy.SUCCESS) {
      result.element = false
    }
    latch.countDown()
    thread.quit()
  }
}
