/*
 * Animation composed of child animations, which add3 appends in call order to a mutable list.
 */
package map.model;

import java.util.ArrayList;
import java.util.List;

public final class XYAnimationSet extends Animation {
    public final List<Animation> children = new ArrayList<>();

    public XYAnimationSet() {
        this(0);
    }

    public XYAnimationSet(int i) {
    }

    public void add3(Animation animation) {
        this.children.add(animation);
    }
}
