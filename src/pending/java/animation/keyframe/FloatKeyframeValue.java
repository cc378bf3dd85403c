package animation.keyframe;

import animation.FloatKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;

import java.util.List;

/**
 * Float keyframes; each createAnimation call returns a new FloatKeyframeAnimation over this
 * keyframe list.
 */
public final class FloatKeyframeValue extends BaseAnimatableValue {
    public FloatKeyframeValue(List<Keyframe2<Float>> list) {
        super(list);
    }

    @Override
    public final FloatKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation(this.keyframes);
    }
}
