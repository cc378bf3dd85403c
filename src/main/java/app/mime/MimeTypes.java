/*
 * Static map from the extensions mkv and glb to MIME type strings.
 */
package app.mime;

import java.util.Map;

import app.util3.MapCompat;

public final class MimeTypes {
    public static final Map<String, String> mimeTypes = MapCompat.of("mkv", "video/x-matroska", "glb", "model/gltf-binary");
}
