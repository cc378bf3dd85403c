package animation.keyframe;

import animation.BaseKeyframeAnimation;
import animation.ShapeKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import app.anim.Keyframe2;

import java.util.List;

import model.ShapeData;

/**
 * ShapeData keyframes; createAnimation has a raw return type, so callers get no generic type
 * checking.
 */
public final class ShapeKeyframeValue extends BaseAnimatableValue {
    public ShapeKeyframeValue(List<Keyframe2<ShapeData>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new ShapeKeyframeAnimation(this.keyframes);
    }
}
