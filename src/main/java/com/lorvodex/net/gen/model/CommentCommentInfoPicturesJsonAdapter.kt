/*
 * Reads and writes CommentCommentInfoPictures as JSON with Moshi, mapping width, height, url and
 * origin_url onto its four optional properties. fromJson matches keys against the option list,
 * notes in a bit mask which keys appeared, and builds the value through the default-argument
 * constructor, looked up by reflection once and cached; toJson writes the four keys back in the
 * same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class CommentCommentInfoPicturesJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentCommentInfoPictures>() {
  private val options: JsonReader.Options = JsonReader.Options.of("width",
      "height", "url", "origin_url")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "width")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<CommentCommentInfoPictures>? = null

  override fun fromJson(reader: JsonReader): CommentCommentInfoPictures {
    // Bits 0 to 3 match the four constructor parameters; a set bit means use the default, and each
    // branch clears its bit. For {"url":"x"} only bit 2 clears, giving 0xfffffffb. Every default
    // here is null, so an absent key and a JSON null give the same result.
    var mask0 = -1
    reader.beginObject()
    var width: BigDecimal? = null
    var height: BigDecimal? = null
    var url: String? = null
    var originUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          width = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          height = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          originUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<CommentCommentInfoPictures> =
        this.constructorRef ?:
        CommentCommentInfoPictures::class.java.getDeclaredConstructor(BigDecimal::class.java,
        BigDecimal::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // Property values in declaration order, then the mask and a null marker argument, matching the
    // lookup above.
    return localConstructor.newInstance(width, height, url, originUrl,
        /* mask */ mask0,
        /* DefaultConstructorMarker */ null)
  }

  /**
   * A null property goes to the writer as a null value, which the writer may drop under its
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: CommentCommentInfoPictures?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    nullableBigDecimalAdapter.toJson(writer, value.width)
    writer.name("height")
    nullableBigDecimalAdapter.toJson(writer, value.height)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("origin_url")
    nullableStringAdapter.toJson(writer, value.originUrl)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(CommentCommentInfoPictures)"
}
