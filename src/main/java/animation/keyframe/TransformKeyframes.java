/*
 * Bundles anchor, position and scale as integer step keyframe values, and rotation as a
 * TextRangeUnits value. Each is stored as given, with no checks.
 */
package animation.keyframe;

import com.airbnb.lottie.model.content.TextRangeUnits;

public final class TransformKeyframes {
    public final IntegerStepKeyframeValue anchor;
    public final IntegerStepKeyframeValue position;
    public final TextRangeUnits rotation;
    public final IntegerStepKeyframeValue scale;

    /**
     * The argument order is anchor, position, scale, rotation, which differs from the order in
     * which the fields are declared.
     */
    public TransformKeyframes(IntegerStepKeyframeValue anchor, IntegerStepKeyframeValue position, IntegerStepKeyframeValue scale, TextRangeUnits rotation) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
    }
}
