/*
 * Float keyframes whose createAnimation returns a new FloatKeyframeAnimation over the keyframe
 * list kept by BaseAnimatableValue. Each call builds a separate animation object.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class FloatKeyframeValue extends BaseAnimatableValue {
    public FloatKeyframeValue(List<Keyframe<Float>> list) {
        super(list);
    }

    @Override
    public final FloatKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation(this.keyframes);
    }
}
