/*
 * Gradient color keyframes whose constructor first aligns stop positions and then hands the list
 * to BaseAnimatableValue. createAnimation wraps the stored list in a
 * GradientColorKeyframeAnimation. Alignment changes only keyframes whose start and end gradients
 * both exist and have a different number of stops.
 */
package animation.keyframe;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import com.airbnb.lottie.value.Keyframe;

import java.util.Arrays;
import java.util.List;

import com.airbnb.lottie.model.content.GradientColor;

public final class GradientColorKeyframeValue extends BaseAnimatableValue {
    public GradientColorKeyframeValue(List<Keyframe<GradientColor>> list) {
        // Alignment runs before super stores the list, so the stored keyframes already carry the
        // merged positions.
        super(alignPositions(list));
    }

    // Gives the start and end gradient of each keyframe the same merged set of stop positions.
    private static List<Keyframe<GradientColor>> alignPositions(List<Keyframe<GradientColor>> list) {
        for (int index = 0; index < list.size(); index++) {
            Keyframe<GradientColor> keyframe = list.get(index);
            GradientColor start = keyframe.startValue;
            GradientColor end = keyframe.endValue;
            // Keyframes with a null side, or with equal stop counts, are left as they are, even
            // when their position values differ.
            if (start != null && end != null && start.getPositions().length != end.getPositions().length) {
                float[] positions = new float[start.getPositions().length + end.getPositions().length];
                System.arraycopy(start.getPositions(), 0, positions, 0, start.getPositions().length);
                System.arraycopy(end.getPositions(), 0, positions, start.getPositions().length, end.getPositions().length);
                // Sorting puts duplicates next to each other. For example, start [0, 0.5, 1] and
                // end [0, 1] combine to [0, 0, 0.5, 1, 1].
                Arrays.sort(positions);
                int count = 0;
                // NaN compares unequal to every float, so the first position is always kept. The
                // loop then packs each new value to the front, giving [0, 0.5, 1] and count 3 in
                // the example.
                float previous = Float.NaN;
                for (float position : positions) {
                    if (position != previous) {
                        positions[count] = position;
                        count++;
                        previous = position;
                    }
                }
                float[] merged = Arrays.copyOfRange(positions, 0, count);
                // Replaces the keyframe in place, so the list passed in must support set. Both
                // sides get the same merged array.
                list.set(index, keyframe.copyWith(start.copyWithPositions(merged), end.copyWithPositions(merged)));
            }
        }
        return list;
    }

    @Override
    public final BaseKeyframeAnimation<GradientColor, GradientColor> createAnimation() {
        return new GradientColorKeyframeAnimation(this.keyframes);
    }
}
