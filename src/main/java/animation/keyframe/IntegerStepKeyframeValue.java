package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Integer keyframes (such as opacity) whose createAnimation interpolates them as plain integers,
 * not as colors.
 */
public final class IntegerStepKeyframeValue extends BaseAnimatableValue {
    public IntegerStepKeyframeValue(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
