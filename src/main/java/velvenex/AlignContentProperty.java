/*
 * Parses the align_content style from a string with FlexAlignContentAdapter and passes the
 * Command's getAction result to the yoga node's setAlignContent. Non-string input parses to null;
 * apply then throws at getAction when the component has a yoga node, and does nothing when it has
 * none.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.FlexAlignContentAdapter;
import com.lorvodex.android.sellavel.render.Component;

import canvas.style.Command;

public final class AlignContentProperty extends StyleProperty {
    public AlignContentProperty() {
        super("align_content");
    }

    public final FlexAlignContentAdapter adapter =  new FlexAlignContentAdapter();

    @Override
    public final Object parse(Object value) {
        if (value instanceof String) {
            return this.adapter.fromJson((String)value);
        } else {
            return null;
        }
    }

    @Override
    public final void apply(Component component, Object value) {
        Command times = (Command)value;
        com.facebook.yoga.YogaNode yoga = component.yogaNode;
        if (yoga != null) {
            yoga.setAlignContent(times.getAction());
        }

    }
}
