/*
 * Maps a fixed list of image, video and document MIME types to their file extensions, and answers
 * lookups by extension or by MIME string. toString returns the MIME string, so the checks here
 * compare plain strings against it. The image and video sets are hand-listed subsets of the
 * constants and must be kept in step when a constant is added.
 */
package app.horizon.system;

import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

public enum MimeType {

    // Image
    JPEG("image/jpeg", arraySetOf("jpg", "jpeg")),
    PNG("image/png", arraySetOf("png")),
    GIF("image/gif", arraySetOf("gif")),
    BMP("image/x-ms-bmp", arraySetOf("bmp")),
    BMP_OTHER("image/bmp", arraySetOf("bmp_ohter")),
    WEBP("image/webp", arraySetOf("webp")),
    HEIC("image/heic", arraySetOf("heic")),
    HEIF("image/heif", arraySetOf("heif")),

    // Video
    MPEG("video/mpeg", arraySetOf("mpeg", "mpg")),
    MP4("video/mp4", arraySetOf("mp4", "m4v")),
    QUICKTIME("video/quicktime", arraySetOf("mov")),
    THREEGPP("video/3gpp", arraySetOf("3gp", "3gpp")),
    THREEGPP2("video/3gpp2", arraySetOf("3g2", "3gpp2")),
    MKV("video/x-matroska", arraySetOf("mkv")),
    WEBM("video/webm", arraySetOf("webm")),
    TS("video/mp2ts", arraySetOf("ts")),
    AVI("video/avi", arraySetOf("avi")),

    // misc
    APK("application/vnd.android.package-archive", arraySetOf("apk")),
    XLS("application/vnd.ms-excel application/x-excel", arraySetOf("xls")),
    XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", arraySetOf("xlsx")),
    PDF("application/pdf", arraySetOf("pdf")),
    ;

    /**
     * The MIME string that toString returns; the type checks match it exactly, case included.
     */
    private final String mMimeTypeName;
    /**
     * Lowercase extensions with no leading dot, held in small ArraySets.
     */
    private final Set<String> mExtensions;

    MimeType(String mimeTypeName, Set<String> extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = extensions;
    }

    /**
     * Exact, case-sensitive match against six image types; WEBP and HEIF are left out, so
     * "image/webp" gives false, as does "IMAGE/JPEG".
     */
    public static boolean canImageToVideo(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        return mimeType.equals(JPEG.toString()) || mimeType.equals(PNG.toString()) || mimeType.equals(BMP.toString())
                || mimeType.equals(BMP_OTHER.toString()) || mimeType.equals(GIF.toString()) || mimeType.equals(HEIC.toString());
    }

    /**
     * Lowercases with the root locale and returns the first constant, in declaration order, whose
     * set holds the result: "JPG" gives JPEG, while ".jpg" gives null because the stored
     * extensions carry no dot.
     */
    public static MimeType fromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        String ext = extension.toLowerCase(Locale.ROOT);
        for (MimeType mimeType : ofAll()) {
            if (mimeType.mExtensions.contains(ext)) {
                return mimeType;
            }
        }
        return null;
    }

    /**
     * Scans the image subset and compares MIME strings exactly; null or an unknown string gives
     * false.
     */
    public static boolean isImageType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        Set<MimeType> imageTypes = ofImage();
        for (MimeType mime : imageTypes) {
            if (mime.mMimeTypeName.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVideoType(String mimeType) {
        if (mimeType == null) {
            return false;
        }
        Set<MimeType> videoTypes = ofVideo();
        for (MimeType mime : videoTypes) {
            if (mime.mMimeTypeName.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> arraySetOf(String... suffixes) {
        return new ArraySet<>(Arrays.asList(suffixes));
    }

    /**
     * Builds a new mutable EnumSet on every call; EnumSet.of rejects null entries in rest.
     */
    public static Set<MimeType> of(MimeType mimeType, MimeType... rest) {
        return EnumSet.of(mimeType, rest);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, BMP_OTHER, WEBP, HEIC, HEIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
