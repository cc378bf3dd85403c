package options;

import java.io.File;

/** Writes data of type T to a file, as the options ask; returns whether the write succeeded. */
public interface Encoder<T> {
    boolean encode(T data, File file, Options2 options);
}
