/*
 * A Kotlin function object that, whatever value it receives, restarts the same image load on
 * FrescoImageLoader with the source, resize options and callbacks captured when it was built.
 */
package album.thumbnail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorForwarder implements Function1 {
    public final MediaSource source;
    public final Function1 onSuccess;
    public final Function1 onError;
    public final com.facebook.imagepipeline.common.ResizeOptions size;
    public final FrescoImageLoader loader;

    public ErrorForwarder(com.facebook.imagepipeline.common.ResizeOptions size, MediaSource source, FrescoImageLoader loader, Function1 onSuccess, Function1 onError) {
        super();
        this.loader = loader;
        this.source = source;
        this.size = size;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final Object invoke(Object value) {
        // The incoming value is ignored, and the original onSuccess and onError are passed on, so
        // the repeated load reports to the same callbacks.
        this.loader.load(this.source, this.size, this.onSuccess, this.onError);
        return Unit.INSTANCE;
    }
}
