/*
 * Opens a file in read-write mode and exposes three handles on it: the RandomAccessFile, its
 * descriptor, and a buffered stream writing through that same descriptor.
 */
package app.io.file;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 使用 File 作为背景的 writer
 */
public final class FileBackedWriter implements Closeable {

    public final BufferedOutputStream bufferedOutput; public final FileDescriptor fd; public final RandomAccessFile raf;

    public FileBackedWriter(File file) throws IOException {
        this.raf = new RandomAccessFile(file, "rw");
        this.fd  = raf.getFD();
        this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(raf.getFD()));
    }


    /**
     * The buffered stream is closed first so its pending bytes are flushed before the file is
     * closed.
     */
    @Override public final void close() throws IOException {
        bufferedOutput.close();
        raf.close();
    }

}
