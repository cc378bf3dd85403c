/*
 * Builds one read-only table when the class loads, with extensions without the dot as keys and
 * content types as values. Lookups are case sensitive, so "JPG" finds nothing.
 */
package mime;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Content types by lower-case file extension, for uploads whose config names none; "bin" is the
 * entry for any extension not listed.
 */
public final class MimeTypes {
    public static final Map<String, String> MIME_TYPES;

    static {
        // Some extensions share a type: jpg and jpeg both give image/jpeg, and txt and log both
        // give text/plain.
        Map<String, String> types = new HashMap<>();
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("png", "image/png");
        types.put("gif", "image/gif");
        types.put("webp", "image/webp");
        types.put("heic", "image/heic");
        types.put("heif", "image/heif");
        types.put("bmp", "image/bmp");
        types.put("mp4", "video/mp4");
        types.put("mov", "video/quicktime");
        types.put("3gp", "video/3gpp");
        types.put("mp3", "audio/mpeg");
        types.put("aac", "audio/aac");
        types.put("m4a", "audio/mp4");
        types.put("wav", "audio/wav");
        types.put("json", "application/json");
        types.put("txt", "text/plain");
        types.put("log", "text/plain");
        types.put("zip", "application/zip");
        types.put("gz", "application/gzip");
        types.put("pdf", "application/pdf");
        types.put("bin", "application/octet-stream");
        // Any put or remove through MIME_TYPES throws UnsupportedOperationException, and no other
        // reference to the inner map is kept.
        MIME_TYPES = Collections.unmodifiableMap(types);
    }

    /**
     * The class is never instantiated; it only holds the table.
     */
    private MimeTypes() {
    }
}
