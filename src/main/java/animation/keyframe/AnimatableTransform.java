/*
 * Holds the keyframe values of one layer transform as final fields: position, anchor, scale,
 * rotation, skew, opacity, and separate start and end opacity. It also keeps a ResultHolder and a
 * mutable isDirty flag. The nine-argument constructor stores each value exactly as given and
 * clears isDirty. The no-argument form delegates to it.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import com.airbnb.lottie.animation.content.Content;

import com.airbnb.lottie.model.layer.BaseLayer;

import com.airbnb.lottie.model.content.ContentModel;

import app.run2.ResultHolder;

public final class AnimatableTransform implements ContentModel {
    public final FloatKeyframeValue anchorValue;
    public final VectorKeyframeValue scaleValue;
    public final FloatKeyframeValue endOpacityValue;
    public final FloatKeyframeValue rotationValue;
    public final AnimatableValue<PointF, PointF> positionValue;
    public final IntegerStepKeyframeValue opacityValue;
    public final FloatKeyframeValue startOpacityValue;
    public final ResultHolder lottieDrawable;
    public final FloatKeyframeValue skewValue;
    public boolean isDirty;

    /**
     * Delegates with all nine arguments null, so on this path every value field, and
     * lottieDrawable, is null.
     */
    public AnimatableTransform() {
        this(null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final Content toContent(final LottieDrawable lottieDrawable, LottieComposition composition, final BaseLayer baseLayer) {
        // Builds no content. This model returns null for any drawable, composition or layer, so
        // callers must accept a null result.
        return null;
    }

    public AnimatableTransform(ResultHolder resultHolder, AnimatableValue<PointF, PointF> positionValue, VectorKeyframeValue scaleValue, FloatKeyframeValue rotationValue, IntegerStepKeyframeValue opacityValue, FloatKeyframeValue startOpacityValue, FloatKeyframeValue endOpacityValue, FloatKeyframeValue anchorValue, FloatKeyframeValue skewValue) {
        this.isDirty = false;
        this.lottieDrawable = resultHolder;
        this.positionValue = positionValue;
        this.scaleValue = scaleValue;
        this.rotationValue = rotationValue;
        this.opacityValue = opacityValue;
        this.startOpacityValue = startOpacityValue;
        this.endOpacityValue = endOpacityValue;
        this.anchorValue = anchorValue;
        this.skewValue = skewValue;
    }
}
