package basevalue;

import animation.keyframe.AnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Lottie's BaseAnimatableValue (package-private in the library, so the app holds its own): a
 * keyframe list that is static when it is empty or holds one static keyframe.
 */
public abstract class BaseAnimatableValue<V, O> implements AnimatableValue<V, O> {
    public final List<Keyframe<V>> keyframes;

    public BaseAnimatableValue(List<Keyframe<V>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public boolean isStatic() {
        return keyframes.isEmpty() || (keyframes.size() == 1 && keyframes.get(0).isStatic());
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return keyframes;
    }
}
