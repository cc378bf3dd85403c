/*
 * Holds one animation keyframe: start and end values, the frames they span, and up to three
 * interpolators, tied to a LottieComposition. getStartProgress and getEndProgress turn the frame
 * span into fractions of the composition's frame range. Each caches its result in a field on first
 * call, with Float.MIN_VALUE marking a value not yet computed. Keyframes built without a
 * composition always report progress 0 to 1, so they cover the whole animation.
 */
package app.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe2<T> {
    public final Interpolator interpolator;
    public final LottieComposition composition;
    public final float startFrame;
    public float startProgress = Float.MIN_VALUE;
    public final T startValue;
    public T endValue;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    /**
     * May be null, in which case getEndProgress reports 1. It is read only when endProgress is
     * first computed, so setting it afterwards does not move a cached end progress.
     */
    public Float endFrame;
    public PointF firstPoint = null;
    public float endProgress = Float.MIN_VALUE;
    public PointF secondPoint = null;
    public float startValueFloat = -3987645.8F;
    public float endValueFloat = -3987645.8F;
    public int startValueInt = 784923401;
    public int endValueInt = 784923401;

    public final float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else if (this.endProgress == Float.MIN_VALUE) {
            LottieComposition comp = this.composition;
            if (this.endFrame == null) {
                this.endProgress = 1.0F;
            } else {
                float start = this.getStartProgress();
                float end = this.endFrame.floatValue();
                float frame = this.startFrame;
                // End progress is start progress plus the frame span divided by the composition
                // length, computed in double before narrowing. With composition frames 0 to 100,
                // startFrame 20 and endFrame 50, start is 0.2 and end is 0.2 + 30/100 = 0.5.
                endProgress = (float)((double)start + (double)(end - frame) / (double) (comp.getEndFrame() - comp.getStartFrame()));
            }

            return this.endProgress;
        } else {
            return this.endProgress;
        }
    }

    public final float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                LottieComposition comp = this.composition;
                // Fraction of the composition's frame range at which startFrame sits; frames 0 to
                // 100 and startFrame 20 give 0.2.
                startProgress = (this.startFrame - comp.getStartFrame()) / (this.composition.getEndFrame() - comp.getStartFrame());
            }

            return this.startProgress;
        }
    }

    /**
     * True only when all three interpolators are null.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public Keyframe2(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe2(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Casts the untyped values to T unchecked, so a wrong type fails only later, where the values
     * are used as T. endFrame starts null, so getEndProgress reports 1 unless endFrame is set
     * before the first call.
     */
    public Keyframe2(LottieComposition composition, Object startValue, Object endValue, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = (T)startValue;
        this.endValue = (T)endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    /**
     * Without a composition the progress getters return 0 and 1, and the frames span
     * Float.MIN_VALUE to Float.MAX_VALUE.
     */
    public Keyframe2(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe2(T startValue, T endValue) {
        this.composition = null;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }
}
