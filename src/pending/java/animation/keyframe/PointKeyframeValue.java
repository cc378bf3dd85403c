package animation.keyframe;

import android.graphics.PointF;

import animation.BaseKeyframeAnimation;
import animation.PointKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;

import java.util.List;

/**
 * PointF keyframes; each createAnimation call returns a new PointKeyframeAnimation built over this
 * value's keyframes.
 */
public final class PointKeyframeValue extends BaseAnimatableValue {
    public PointKeyframeValue(List<Keyframe2<PointF>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimation(this.keyframes);
    }
}
