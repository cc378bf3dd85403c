/*
 * PointF keyframes whose createAnimation returns a new PointKeyframeAnimation built over the
 * keyframe list kept by BaseAnimatableValue. The constructor passes the list through unchanged.
 */
package animation.keyframe;

import android.graphics.PointF;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class PointKeyframeValue extends BaseAnimatableValue {
    public PointKeyframeValue(List<Keyframe<PointF>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(this.keyframes);
    }
}
