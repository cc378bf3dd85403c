/*
 * Base for named style properties, where parse turns raw input into T and apply writes it onto a
 * component.
 */
package velvenex;

import com.lorvodex.android.sellavel.render.Component;

public abstract class StyleProperty<T> {
    public final String name;

    public StyleProperty(String str) {
        this.name = str;
    }

    public abstract void apply(Component<?> component, T t);

    public abstract T parse(Object obj);
}
