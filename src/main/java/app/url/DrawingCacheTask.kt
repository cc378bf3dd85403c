/*
 * Stores a view's drawing cache in a shared holder and then counts down the latch, so the bitmap
 * is in place before any waiter is released.
 */
package app.url

import android.graphics.Bitmap
import android.view.View
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class DrawingCacheTask(
  private val bitmapHolder: Ref.ObjectRef<Bitmap?>,
  private val view: View,
  private val latch: CountDownLatch,
) : Runnable {
  override fun run() {
    bitmapHolder.element = view.drawingCache
    latch.countDown()
  }
}
