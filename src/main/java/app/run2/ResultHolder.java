/*
 * One class with two roles, chosen by the constructor used. Built from a keyframe list, it acts as
 * a Lottie animatable value; built with no arguments, it wraps an AtomicReference that can be
 * published to once. The value field holds either the list or the reference, and every method
 * casts it, so calling a method of the other role throws ClassCastException.
 */
package app.run2;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import animation.keyframe.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolder implements AnimatableValue {
    public final Object value;

    public ResultHolder(List keyframes) {
        this.value = keyframes;
    }

    public ResultHolder() {
        this.value = new AtomicReference<Object>(null);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Chooses a point animation when the first keyframe is static and a path animation
        // otherwise; an empty list makes get(0) throw.
        if (((Keyframe) ((List) this.value).get(0)).isStatic()) {
            return new com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation((List) this.value);
        }
        return new com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation((List) this.value);
    }

    @Override
    public boolean isStatic() {
        // The value is static only when there is exactly one keyframe and that keyframe is static
        // itself.
        return ((List) this.value).size() == 1 && ((Keyframe) ((List) this.value).get(0)).isStatic();
    }

    @Override
    public List getKeyframes() {
        return (List) this.value;
    }

    // Sets the value once; returns false if another value was already set.
    public final boolean tryPublish(Object obj) {
        AtomicReference<Object> ref = (AtomicReference<Object>) this.value;
        // A failed compare-and-set is retried only while the reference still reads null, and once
        // any value is set, later calls return false and leave it unchanged. Publishing null while
        // the reference is empty returns true without storing anything.
        while (!ref.compareAndSet(null, obj)) {
            if (ref.get() != null) {
                return false;
            }
        }
        return true;
    }

    public final Object getValue() {
        return ((AtomicReference) this.value).get();
    }
}
