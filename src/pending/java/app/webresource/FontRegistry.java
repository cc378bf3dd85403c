package app.webresource;

import java.util.HashMap;

public final class FontRegistry {

    /**
     * Unordered. Callers change the map directly through the getter.
     */
    private final HashMap<String, BottomSheetDelegate> fontMap = new HashMap<>();

    public final HashMap<String, BottomSheetDelegate> getFontMap() {
        return fontMap;
    }
}
