package imageloader

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Source of one decoded bitmap for Observable.create: fetches [uri] through Fresco's pipeline
 * (decoded towards [targetSize] when given), emits a copy in [config] and completes, or signals
 * the failure. Disposing the observable closes the pipeline request.
 */
class BitmapFetcher(
    private val uri: Uri,
    private val config: Bitmap.Config,
    private val targetSize: Size?,
) : ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (targetSize != null) {
            builder.resizeOptions = ResizeOptions(targetSize.width, targetSize.height)
        }
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null)
        emitter.setCancellable { dataSource.close() }
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                if (emitter.isDisposed) return
                // The pipeline releases its bitmap once this returns, so the stream gets a copy.
                val copy = bitmap?.takeUnless { it.isRecycled }?.copy(config, false)
                if (copy == null) {
                    emitter.tryOnError(IllegalStateException("no bitmap decoded for $uri"))
                    return
                }
                emitter.onNext(copy)
                emitter.onComplete()
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                emitter.tryOnError(dataSource.failureCause ?: IllegalStateException("fetch failed for $uri"))
            }
        }, CallerThreadExecutor.getInstance())
    }
}
