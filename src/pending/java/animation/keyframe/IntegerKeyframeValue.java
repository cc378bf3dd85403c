package animation.keyframe;

import animation.BaseKeyframeAnimation;
import animation.IntegerKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;

import java.util.List;

/**
 * Holds integer keyframes and builds a new animation over them on each createAnimation call.
 */
public final class IntegerKeyframeValue extends BaseAnimatableValue {
    public IntegerKeyframeValue(List<Keyframe2<Integer>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(this.keyframes);
    }
}
