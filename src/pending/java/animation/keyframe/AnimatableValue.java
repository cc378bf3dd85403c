package animation.keyframe;

import animation.BaseKeyframeAnimation;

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
