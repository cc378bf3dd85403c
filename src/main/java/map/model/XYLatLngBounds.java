/*
 * Rectangle given by its southwest and northeast corners; the abstract Builder collects points
 * through chained include calls and produces one through build.
 */
package map.model;

public class XYLatLngBounds{
    public final XYLatLng southwest;

    public final XYLatLng northeast ;

    public XYLatLngBounds(XYLatLng southwest, XYLatLng northeast){
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static abstract class Builder {
        public abstract Builder include(XYLatLng value);

        public abstract XYLatLngBounds build();
    }
}
