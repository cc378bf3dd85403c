/*
 * Decodes a T into a resource of Z using two int arguments and options, and handles reports
 * whether a given source and options can be decoded.
 */
package options;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
    Resource<Z> decode(T t, int i, int i2, Options2 options2) throws IOException;

    boolean handles(T t, Options2 options2) throws IOException;
}
