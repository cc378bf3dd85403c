/*
 * An entry with its type set at construction: the constructor's extra argument becomes the key,
 * name becomes type, and str becomes extra, which is empty by default.
 */
package canvas.dsl;

import java.util.Map;

public final class ExtraDslEntry extends DslEntry {
    public final String extra;

    public ExtraDslEntry(String name, String extra, Map map) {
        this(name, extra, map, "");
    }

    public ExtraDslEntry(String name, String extra, Map<String, ? extends Object> map, String str) {
        super(extra, map);
        this.extra = str;
        type = name;
    }
}
