/*
 * Holds one card's name, version and initial parameters, together with mutable attribute, data and
 * style maps and a concurrent map of ItemBundle resources by key.
 */
package app.canvas.dsl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.model.ItemBundle;

public final class CardData {
    public Map<String, ? extends Object> attributes;
    public Map<String, ? extends Object> data;
    public final Map<Object, Object> initialParams;
    public final String name;
    public ConcurrentHashMap<String, ItemBundle> resourceMap;
    public Map<String, ? extends Object> styles;
    public final String version;
    public String source = "";


    public CardData(String name, String version, String data, Map<Object, ? extends Object> initialParams) {
        this.name = name;
        this.version = version;
        // The cast keeps the caller's map object, so later changes to it show through
        // initialParams.
        this.initialParams = (Map<Object, Object>) initialParams;
        this.resourceMap = new ConcurrentHashMap<>();
    }
    public CardData() {
        this("", "", "", kotlin.collections.MapsKt.emptyMap());
    }


    public final Map<String, Object> getData() {
        // Returns null until a caller assigns the public data field.
        return (Map<String, Object>) this.data;
    }

}
