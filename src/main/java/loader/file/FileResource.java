/*
 * Wraps a File as a resource whose value is that File object itself.
 */
package loader.file;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.util.Preconditions;

public final class FileResource implements Resource {
    public final Object file;

    public FileResource(final File file) {
        // A null file throws NullPointerException here, so get never returns null.
        Preconditions.checkNotNull(file);
        this.file = file;
    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // A fixed size of 1 is reported whatever the file's length, and recycle has nothing to
        // free.
        return 1;
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final Class<File> getResourceClass() {
        return (Class<File>) file.getClass();
    }
}
