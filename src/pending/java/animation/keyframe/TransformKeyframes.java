package animation.keyframe;

import model.ValueUnits;

public final class TransformKeyframes {
    public final IntegerStepKeyframeValue anchor;
    public final IntegerStepKeyframeValue position;
    public final ValueUnits rotation;
    public final IntegerStepKeyframeValue scale;

    /**
     * Mind the argument order: scale comes before rotation, unlike the field declaration order.
     */
    public TransformKeyframes(IntegerStepKeyframeValue anchor, IntegerStepKeyframeValue position, IntegerStepKeyframeValue scale, ValueUnits rotation) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
    }
}
