/*
 * Three engine choices, each tagged with a short string that getDotName returns.
 */
package app.jsengine2;

public enum JsEngine {
    QUICK_JS("qjs"),
    V8("v8"),
    DEBUG("debug");
    
    private final String dotName;

    private JsEngine(String str) {
        this.dotName = str;
    }

    public final String getDotName() {
        return this.dotName;
    }
}
