/*
 * Reading INIT_MARKER runs this static initializer, because the field is assigned in the static
 * block and is not a compile-time constant; the four ThreadLocals it creates are held only in a
 * local array.
 */
package app.duration;

public final class ThreadLocalCache {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }
}
