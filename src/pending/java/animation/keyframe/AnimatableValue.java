package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import app.anim.Keyframe2;

import java.util.List;

/**
 * A source of keyframed values; getKeyframes may throw where no single list exists.
 */
public interface AnimatableValue<K, A> {
    BaseKeyframeAnimation<K, A> createAnimation();

    boolean isStatic();

    List<Keyframe2<K>> getKeyframes();
}
