/*
 * A point value animated from two separate float keyframe values, one for x and one for y.
 * createAnimation builds a float animation for each axis and joins them in a
 * SplitDimensionPathKeyframeAnimation. The value counts as static only when both axes are.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class SplitDimensionPathValue implements AnimatableValue<PointF, PointF> {
    public final FloatKeyframeValue x;
    public final FloatKeyframeValue y;

    public SplitDimensionPathValue(FloatKeyframeValue x, FloatKeyframeValue y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(this.x.createAnimation(), this.y.createAnimation());
    }

    @Override
    public final boolean isStatic() {
        return this.x.isStatic() && this.y.isStatic();
    }

    @Override
    public final List<Keyframe<PointF>> getKeyframes() {
        // There is no single PointF keyframe list to return, so callers must use createAnimation
        // or the x and y fields instead.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }
}
