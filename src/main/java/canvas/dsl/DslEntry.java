/*
 * Holds a key and parameter map; type starts null and is assigned later, as ExtraDslEntry does.
 */
package canvas.dsl;

import java.util.Map;

public abstract class DslEntry {
    public final String key;
    public final Map<String, Object> params;
    public String type;
    public DslEntry(String key, Map params) {
        this.key = key;
        this.params = params;
    }
}
