package app.ads;

import java.util.Collections;
import java.util.List;

/**
 * Creative types that are rendered as static images.
 */
public final class StaticAssets {

    /**
     * Collections.singletonList makes this a one-element immutable list; add or remove throws.
     */
    public static final List<String> imageTypes;

    static {
        imageTypes = Collections.singletonList("STATIC_IMAGE");
    }

}
