/*
 * Stand-in for the native-loader base class (package jni, not served). Subclasses declare native methods and the real
 * constructor loads the library that backs them; no such library is shipped here, so the native methods stay unlinked.
 */
package jni;

public class NativeLoader {
    public NativeLoader() {
    }
}
