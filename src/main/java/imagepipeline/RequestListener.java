/*
 * Callbacks for the life of an image request keyed by a name: submission, intermediate and final
 * results or failures, overall failure, and release.
 */
package imagepipeline;

import android.graphics.drawable.Animatable;

public interface RequestListener<INFO> {

    void onSubmit(String name, Object callerContext);

    void onRelease(String name);

    void onFinalImageSet(String name, INFO info, Animatable animatable);

    void onIntermediateImageSet(String name, INFO info);

    void onIntermediateImageFailed(String name, Throwable throwable);

    void onFailure(String name, Throwable throwable);
}
