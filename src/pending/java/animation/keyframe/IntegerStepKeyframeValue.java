package animation.keyframe;

import animation.BaseKeyframeAnimation;
import animation.IntegerStepKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;

import java.util.List;

/**
 * Integer keyframes whose createAnimation returns an IntegerStepKeyframeAnimation rather than an
 * IntegerKeyframeAnimation.
 */
public final class IntegerStepKeyframeValue extends BaseAnimatableValue {
    public IntegerStepKeyframeValue(List<Keyframe2<Integer>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerStepKeyframeAnimation(this.keyframes);
    }
}
