/*
 * Implements every RequestListener callback as an empty method, so it can stand in where a
 * listener is required but no reaction is wanted.
 */
package imagepipeline;

import android.graphics.drawable.Animatable;

/**
 * No-op implementation of the RequestListener
 */
public class NoOpRequestListener<INFO> implements RequestListener<INFO> {

    /**
     * Shared raw-typed instance; as it keeps no state, one object serves any INFO type.
     */
    public static final NoOpRequestListener instance = new NoOpRequestListener<>();

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
    }

    @Override
    public void onIntermediateImageSet(String id, INFO imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
