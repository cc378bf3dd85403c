/*
 * Maps Lottie cache file names to a JSON or ZIP type by suffix and builds the plain and temporary
 * suffixes used when naming cache files.
 */
package lottie2;

import com.airbnb.lottie.utils.Logger;

public enum CacheFileType {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    CacheFileType(String extension) {
        this.extension = extension;
    }

    /**
     * Values are checked in declaration order, JSON before ZIP, and the first matching suffix
     * wins.
     */
    public static CacheFileType forFile(String filename) {
        for (CacheFileType type : CacheFileType.values()) {
            if (filename.endsWith(type.extension)) {
                return type;
            }
        }
        // A name with neither suffix, such as "anim.bin", logs a warning and is treated as JSON.
        Logger.warning("Unable to find correct extension for " + filename);
        return JSON;
    }

    public String tempExtension() {
        // JSON yields ".temp.json", so a temporary name still ends with the real extension.
        return ".temp" + extension;
    }

    @Override public String toString() {
        return extension;
    }
}
