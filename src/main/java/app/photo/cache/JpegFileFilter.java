/*
 * Accepts only regular files whose name ends in .jpg, matched case-insensitively, so .JPG passes.
 */
package app.photo.cache;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;

public final class JpegFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() && StringsKt.endsWith(file.getName(), ".jpg", true);
    }
}
