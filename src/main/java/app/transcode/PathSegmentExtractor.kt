/*
 * Acts as a pass-through transcoder that returns its input resource unchanged, and exposes two
 * shared instances plus a helper that takes the last non-empty path segment of a URL.
 */
package app.transcode

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.load.engine.Resource
import options.Options2

class PathSegmentExtractor : ResourceTranscoder<Any, Any> {
    override fun transcode(resource: Resource<Any>, options: Options2): Resource<Any> = resource

    companion object {
        @JvmField
        val first = PathSegmentExtractor()

        @JvmField
        val second = PathSegmentExtractor()

        @JvmStatic
        fun lastPathSegment(url: String): String {
            val parsed = Uri.parse(url) ?: return ""
            val path = parsed.path
            // A URL with no path yields an empty string.
            if (TextUtils.isEmpty(path)) return ""
            // Trailing empty pieces are dropped, so "/a/b/" splits to "", "a", "b", "" and yields
            // "b"; a path of only "/" leaves nothing and returns empty.
            val segments = path?.split("/")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: emptyArray()
            return if (segments.isEmpty()) "" else segments.last()
        }
    }
}
