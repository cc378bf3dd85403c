package animation.keyframe;

import animation.BaseKeyframeAnimation;
import animation.TextKeyframeAnimation;

import basevalue.BaseAnimatableValue;

import document.TextDocument;

import app.anim.Keyframe2;

import java.util.List;

/**
 * TextDocument keyframes; createAnimation returns a new TextKeyframeAnimation with a raw generic
 * type.
 */
public final class TextKeyframeValue extends BaseAnimatableValue {
    public TextKeyframeValue(List<Keyframe2<TextDocument>> list) {
        super(list);
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(this.keyframes);
    }
}
