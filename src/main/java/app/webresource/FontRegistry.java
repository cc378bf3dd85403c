/*
 * Owns a String-keyed, unordered map of FontEntry that the getter hands out live for callers to
 * change.
 */
package app.webresource;

import java.util.HashMap;

public final class FontRegistry {

    private final HashMap<String, FontEntry> fontMap = new HashMap<>();

    public final HashMap<String, FontEntry> getFontMap() {
        return fontMap;
    }
}
