/*
 * Sets a component's Yoga justify-content from a string under the key "justify_content": parse
 * converts it through one shared FlexJustifyAdapter, and apply passes the result's getBorder value
 * to the node.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.FlexJustifyAdapter;
import com.lorvodex.android.sellavel.render.Component;
import canvas.style.Decoration;

public final class JustifyContentStyle extends StyleProperty<Decoration> {
    public final FlexJustifyAdapter adapter = new FlexJustifyAdapter();

    public JustifyContentStyle() {
        super("justify_content");
    }

    @Override
    public void apply(Component component, Decoration decoration) {
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            node.setJustifyContent(decoration.getBorder());
        }
    }

    @Override
    public Decoration parse(Object obj) {
        // Non-string input returns null.
        if (obj instanceof String) {
            return this.adapter.fromJson((String) obj);
        }
        return null;
    }
}
