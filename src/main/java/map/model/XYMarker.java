/*
 * Abstract handle to a placed map marker. Getters expose its position, appearance and text, and a
 * few setters change position, rotation, visibility, animation and icon.
 */
package map.model;

import kotlin.jvm.functions.Function0;

public abstract class XYMarker {
    public abstract Object getTag();

    public abstract void clear();

    public abstract XYLatLng getPosition();

    public abstract void setPosition(XYLatLng position);

    public abstract int getColor();

    public abstract String getTitle();

    public abstract String getSnippet();

    public abstract float getScale();

    public abstract float getAlpha();

    public abstract float getRotation();

    public abstract void setRotation(float rotation);

    public abstract boolean isVisible();

    public abstract void setVisible(boolean isVisible);

    public abstract int getZIndex();

    public abstract void setAnimation(Animation xyAnimation);

    /**
     * The icon is given as a Kotlin zero-argument function, not as a value.
     */
    public abstract void setIcon(Function0 icon);

    public abstract void remove();
}
