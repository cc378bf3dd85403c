/*
 * Integer keyframes whose createAnimation returns a new IntegerKeyframeAnimation built over the
 * keyframe list kept by BaseAnimatableValue. The constructor passes the list through unchanged.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class IntegerKeyframeValue extends BaseAnimatableValue {
    public IntegerKeyframeValue(List<Keyframe<Integer>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
