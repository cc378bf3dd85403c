/*
 * Supplier whose get may throw IOException; it returns Object rather than T.
 */
package app.io;

import java.io.IOException;

public interface ThrowingSupplier<T> {
    Object get() throws IOException;
}
