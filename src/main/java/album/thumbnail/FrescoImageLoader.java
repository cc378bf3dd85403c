/*
 * Decodes a media file into a Bitmap through the Fresco image pipeline. load turns the source's
 * file path into a resized, static-decode request and fetches the decoded image with the stored
 * context as caller context. It delivers the outcome through a BitmapCallback: a copied Bitmap to
 * onSuccess or a Throwable to onError.
 */
package album.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity;

import java.io.File;

import host.AdapterHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.threadpool3.ThreadPoolManager;

public final class FrescoImageLoader {
    public final Context context;
    public final AdapterHost cache;

    public FrescoImageLoader(MaterialPreviewActivity context, AdapterHost cache) {
        super();
        this.context = context;
        this.cache = cache;
    }

    public final void load(MediaSource source, com.facebook.imagepipeline.common.ResizeOptions size, Function1<? super Bitmap, Unit> onSuccess, Function1<? super Throwable, Unit> onError) {
        // Static decode, so an animated file still yields the Bitmap the callback takes.
        com.facebook.imagepipeline.common.ImageDecodeOptions decodeOptions =
                com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setForceStaticImage(true).build();

        // The request is built from getPath as a file Uri, so the source's content Uri plays no
        // part in this load.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(source.getPath())));
        builder.setResizeOptions(size);
        builder.setImageDecodeOptions(decodeOptions);
        ImageRequest request = builder.build();
        // Results arrive on ThreadPoolManager.shortIoPool rather than the main thread, so
        // callbacks that update views must switch threads themselves.
        Fresco.getImagePipeline().fetchDecodedImage(request, this.context).subscribe(new BitmapCallback(onSuccess, onError), ThreadPoolManager.shortIoPool);
    }
}
