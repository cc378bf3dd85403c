/*
 * ScaleXY keyframes whose createAnimation returns a new ScaleKeyframeAnimation built over the
 * keyframe list kept by BaseAnimatableValue. The constructor passes the list through unchanged.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.util.List;

public final class VectorKeyframeValue extends BaseAnimatableValue {
    public VectorKeyframeValue(List<Keyframe<ScaleXY>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation<ScaleXY, ScaleXY> createAnimation() {
        return new ScaleKeyframeAnimation(this.keyframes);
    }
}
