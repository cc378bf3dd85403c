/*
 * Converts Edith2SuggestOvertTopicRequest to and from a JSON object keyed title, desc, file_ids,
 * lang and source. Reading notes in a bit mask which keys appeared and builds the object through
 * the Kotlin defaults constructor, so absent keys take the class's defaults. Writing emits all
 * five keys in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2SuggestOvertTopicRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2SuggestOvertTopicRequest>() {
  /**
   * The index order here must match the when branches in fromJson: selectName returns 0 for title
   * through 4 for source, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "desc", "file_ids",
      "lang", "source")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "source")

  /**
   * Looked up on the first read and cached for later reads; concurrent first reads may each look
   * it up before one of them stores it.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2SuggestOvertTopicRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2SuggestOvertTopicRequest)"

  override fun fromJson(reader: JsonReader): Edith2SuggestOvertTopicRequest {
    var title: String? = null
    var desc: String? = null
    var fileIds: String? = null
    var lang: String? = null
    var source: Int? = null
    // Every bit starts set, and bit i is cleared when key i is read; the defaults constructor uses
    // the default for each parameter whose bit is still set. Example: with only title and lang
    // present, bits 0 and 3 are cleared, leaving 0xfffffff6, so desc, file_ids and source are
    // defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null still clears the bit, so the field is set to null rather than
          // defaulted; a repeated key overwrites the earlier value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fileIds = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lang = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          source = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2SuggestOvertTopicRequest> =
        this.constructorRef ?:
        Edith2SuggestOvertTopicRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and the mask alone picks which parameters are
    // defaulted.
    return localConstructor.newInstance(
        title,
        desc,
        fileIds,
        lang,
        source,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2SuggestOvertTopicRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)

    writer.name("file_ids")
    nullableStringAdapter.toJson(writer, value.fileIds)

    writer.name("lang")
    nullableStringAdapter.toJson(writer, value.lang)

    writer.name("source")
    nullableIntAdapter.toJson(writer, value.source)

    writer.endObject()
  }
}
