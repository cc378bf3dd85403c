/*
 * ShapeData keyframes whose createAnimation returns a new ShapeKeyframeAnimation, typed raw, built
 * over the keyframe list kept by BaseAnimatableValue. The constructor passes the list through
 * unchanged.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

import com.airbnb.lottie.model.content.ShapeData;

public final class ShapeKeyframeValue extends BaseAnimatableValue {
    public ShapeKeyframeValue(List<Keyframe<ShapeData>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new ShapeKeyframeAnimation(this.keyframes);
    }
}
