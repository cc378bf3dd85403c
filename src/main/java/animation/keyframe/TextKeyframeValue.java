/*
 * DocumentData keyframes whose createAnimation returns a new TextKeyframeAnimation, typed raw,
 * built over the keyframe list kept by BaseAnimatableValue. The constructor passes the list
 * through unchanged.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.model.DocumentData;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public final class TextKeyframeValue extends BaseAnimatableValue {
    public TextKeyframeValue(List<Keyframe<DocumentData>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(this.keyframes);
    }
}
