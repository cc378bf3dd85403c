package app.transcode

import android.net.Uri
import android.text.TextUtils
import com.bumptech.glide.load.engine.v_2
import options.Options2

class PathSegmentExtractor : ResourceTranscoder {
    /**
     * Identity transcode: the resource is returned unchanged.
     */
    override fun transcode(resource: v_2, options: Options2): v_2 = resource

    companion object {
        @JvmField
        val first = PathSegmentExtractor()

        @JvmField
        val second = PathSegmentExtractor()

        @JvmStatic
        fun lastPathSegment(url: String): String {
            val parsed = Uri.parse(url) ?: return ""
            val path = parsed.path
            if (TextUtils.isEmpty(path)) return ""
            val segments = path?.split("/")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: emptyArray()
            return if (segments.isEmpty()) "" else segments.last()
        }
    }
}
