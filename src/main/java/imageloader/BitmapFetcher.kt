package imageloader

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.widget.ImageView.ScaleType
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Source of one decoded bitmap for Observable.create: loads [uri] through [ImageLoader] (decoded
 * towards [targetSize] when given), emits it in [config] and completes, or signals the failure.
 */
class BitmapFetcher(
    private val uri: Uri,
    private val config: Bitmap.Config,
    private val targetSize: Size?,
) : ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        ImageLoader.load(uri, ScaleType.FIT_CENTER, object : ImageLoader.Callback {
            override fun onLoadError() {
                emitter.tryOnError(IllegalStateException("no bitmap decoded for $uri"))
            }

            override fun onResourceReady(bitmap: Bitmap) {
                if (emitter.isDisposed) return
                val result = if (bitmap.config == config) bitmap else bitmap.copy(config, false)
                if (result == null) {
                    onLoadError()
                    return
                }
                emitter.onNext(result)
                emitter.onComplete()
            }
        }, targetSize)
    }
}
