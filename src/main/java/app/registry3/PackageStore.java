/*
 * Exposes a singleton and a static HashMap of TemplatePackageInfo by string.
 */
package app.registry3;

import java.util.HashMap;

public final class PackageStore {
    public static final PackageStore INSTANCE = new PackageStore();
    public static final HashMap<String, TemplatePackageInfo> cache = new HashMap();
}
