/*
 * Concrete region type that holds only the base class's insertion-ordered region set.
 */
package app.screen2;

public final class ImageRegion extends RegionBase {

    public ImageRegion() {
    }
}
