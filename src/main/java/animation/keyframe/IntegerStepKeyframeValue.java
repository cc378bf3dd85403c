package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Integer keyframes whose createAnimation returns an IntegerStepKeyframeAnimation rather than an
 * IntegerKeyframeAnimation.
 */
public final class IntegerStepKeyframeValue extends BaseAnimatableValue {
    public IntegerStepKeyframeValue(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new ColorKeyframeAnimation(this.keyframes);
    }
}
