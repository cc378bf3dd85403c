package app.photo.cache;

import numeric.StringReplaceKt;

import java.io.File;
import java.io.FileFilter;

public final class JpegFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Accepts only regular files ending in .jpg, ignoring case; .jpeg is not matched.
        return file.isFile() && StringReplaceKt.endsWith(file.getName(), ".jpg", true);
    }
}
