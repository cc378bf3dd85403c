package album

import devicecompat.MediaTypeUtils

/**
 * Which files the material picker and its preview accept: images whose extension is one the album
 * can show, and videos (a video extension or MIME type). A page's MaterialDelegate may hand its own.
 */
open class MediaSupportFilter {

    open fun isImageSupported(path: String?): Boolean =
        MediaTypeUtils.getExtensionFromPath(path) in MediaTypeUtils.supportedImageTypes

    open fun isVideoSupported(path: String?): Boolean = MediaTypeUtils.isVideo(path)
}
