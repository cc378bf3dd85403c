/*
 * Gives the album directory under the application's private files directory and creates it when
 * asked for.
 */
package app.clip;

import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.FileUtils;

import java.io.File;

/**
 * Locations of the clip output files.
 */
public final class ClipPaths {

    /**
     * Evaluated when the class initializes, so the application from XYUtilsCenter must already be
     * set by then.
     */
    public static final String filesDirPath =
            XYUtilsCenter.getApplication().getFilesDir().getAbsolutePath();

    public static final File getAlbumDir() {
        File dir = new File(filesDirPath, "album");
        FileUtils.ensureDirectory(dir);
        return dir;
    }
}
