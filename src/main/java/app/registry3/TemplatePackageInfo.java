/*
 * Immutable record of a template package's name, label, page map of TokenTree values, path and
 * extras.
 */
package app.registry3;

import java.util.Map;

import app.expr.parse.TokenTree;
import kotlin.collections.MapsKt;

public final class TemplatePackageInfo {
    public final String name;
    public final String label;
    public final Map<String, TokenTree> pageMap;
    public final String path;
    public final Map<Object, Object> extras;

    public TemplatePackageInfo(String name, String label, Map<String, TokenTree> page, String path, Map<Object, ? extends Object> extras) {
        this.name = name;
        this.label = label;
        this.pageMap = page;
        this.path = path;
        // Both maps are stored by reference, not copied; the cast widens extras to
        // Map<Object,Object> without checking its entries.
        this.extras = (Map<Object, Object>) extras;
    }

    /**
     * Defaults: blank name, label and path, and empty maps for both.
     */
    public TemplatePackageInfo() {
        this("", "", MapsKt.emptyMap(), "", MapsKt.emptyMap());
    }
}
