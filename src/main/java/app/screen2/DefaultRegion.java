package app.screen2;

/**
 * The region parser given for any name other than "solid_parser" and "grid_parser".
 */
public final class DefaultRegion extends RegionBase {

    public DefaultRegion() {
    }
}
