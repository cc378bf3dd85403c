/*
 * Supplies a map from string keys to ThemeRef values.
 */
package skin;

import androidx.collection.SimpleArrayMap;

public interface SkinMapProvider {
    public SimpleArrayMap<String, ThemeRef> getSkinMap();
}
