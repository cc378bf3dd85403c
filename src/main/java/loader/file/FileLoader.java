/*
 * Decoder that accepts every source and wraps it, unread, in a FileResource.
 */
package loader.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

import options.Options2;
import options.ResourceDecoder;

public final class FileLoader implements ResourceDecoder {

    @Override
    public final boolean handles(final Object source, final Options2 options2) throws IOException {
        return true;
    }

    @Override
    public final Resource decode(final Object source, final int width, final int height, final Options2 options2)
            throws IOException {
        // Width, height and options are unused; a source that is not a File throws
        // ClassCastException here.
        return new FileResource((File) source);
    }
}
