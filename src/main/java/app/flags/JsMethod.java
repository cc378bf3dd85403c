/*
 * Maps each constant to its method-name string, e.g. GET_VALUE to "getValue".
 */
package app.flags;

public enum JsMethod {
    GET_VALUE("getValue"),
    GET_VALUE_JUST_ONCE("getValueJustOnce");

    private final String methodName;

    JsMethod(String name) {
        methodName = name;
    }

    public final String getMethodName() {
        return methodName;
    }
}
