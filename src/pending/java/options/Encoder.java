package options;

import java.io.File;

/**
 * Writes data of type T to a file, as the cache's encoders do (ResourceEncoder, StreamEncoder).
 */
public interface Encoder<T> {
    /** Returns whether the data was written. */
    boolean encode(T data, File file, Options2 options);
}
