package animation.keyframe;

import animation.BaseKeyframeAnimation;
import animation.VectorKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;
import keyframe.ScaleXY;

import java.util.List;

/**
 * ScaleXY keyframes; each createAnimation call returns a new VectorKeyframeAnimation built over
 * this value's keyframes.
 */
public final class VectorKeyframeValue extends BaseAnimatableValue {
    public VectorKeyframeValue(List<Keyframe2<ScaleXY>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new VectorKeyframeAnimation(this.keyframes);
    }
}
