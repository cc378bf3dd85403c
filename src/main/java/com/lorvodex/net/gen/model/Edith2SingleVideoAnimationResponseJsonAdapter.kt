/*
 * Maps Edith2SingleVideoAnimationResponse to and from a JSON object keyed by "video_animation".
 * While reading, the nested value goes to a delegate adapter taken from Moshi, and bit 0 of a mask
 * is cleared once the key appears. That mask goes into a reflected defaults constructor, which is
 * resolved once and kept in constructorRef. Writing emits the key and hands the property to the
 * same delegate.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * 单一视频动画响应
 */
class Edith2SingleVideoAnimationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2SingleVideoAnimationResponse>() {
    /**
     * selectName yields 0 for "video_animation"; other names give -1 and are skipped below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("video_animation")

    /**
     * Resolved once when the adapter is built and reused for every nested read and write.
     */
    private val nullableEdith2VideoAnimationAdapter: JsonAdapter<Edith2VideoAnimation?> =
            moshi.adapter(Edith2VideoAnimation::class.java, emptySet(), "videoAnimation")

    @Volatile
    private var constructorRef: Constructor<Edith2SingleVideoAnimationResponse>? = null

    @Suppress("NestedBlockDepth", "ImplicitNullableNothingType", "VariableNaming")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Edith2SingleVideoAnimationResponse {
        var _value_videoAnimation: Edith2VideoAnimation? = null

        // A bit left at 1 tells the constructor to use that parameter's default; with no
        // "video_animation" key the mask stays -1 and videoAnimation is null.
        var _mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _value_videoAnimation = nullableEdith2VideoAnimationAdapter.fromJson(reader)
                    // -1 and 0xfffffffe gives -2, marking videoAnimation as supplied even if the
                    // JSON held null.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown value in full so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Build through the synthetic defaults constructor; fields whose bit is still set in the mask get their default.
        val localConstructor: Constructor<Edith2SingleVideoAnimationResponse> = this.constructorRef
                ?: Edith2SingleVideoAnimationResponse::class.java.getDeclaredConstructor(
                        Edith2VideoAnimation::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Arguments follow the signature above: the value, the mask, then null for the marker.
        return localConstructor.newInstance(
                _value_videoAnimation,
                _mask0,
                null
        )
    }

    @Suppress("UNNECESSARY_SAFE_CALL", "VariableNaming")
    override fun toJson(writer: JsonWriter, value: Edith2SingleVideoAnimationResponse?) {
        // Writing null is refused; nullSafe() provides an adapter that accepts it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("video_animation")
        nullableEdith2VideoAnimationAdapter.toJson(writer, value.videoAnimation)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Edith2SingleVideoAnimationResponse)"
}
