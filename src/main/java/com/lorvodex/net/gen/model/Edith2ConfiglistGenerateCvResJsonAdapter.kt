/*
 * Converts Edith2ConfiglistGenerateCvRes to and from JSON with Moshi. fromJson walks the object's
 * keys, hands the result_images value to an array adapter, and then builds the instance through a
 * constructor that fills in defaults. That constructor is looked up by reflection on first use and
 * reused after that. toJson writes the same single key through the same array adapter. Keys it
 * does not know are skipped, so extra fields in a reply do not stop parsing.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistGenerateCvResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistGenerateCvRes>() {
  /**
   * selectName returns 0 for result_images and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result_images")

  /**
   * Adapter for the whole array, built from the element class; reading and writing both go through
   * it.
   */
  private val nullableArrayOfEdith2ConfiglistResultImagesAdapter:
      JsonAdapter<Array<Edith2ConfiglistResultImages>?> =
      moshi.adapter(
          Util.GenericArrayTypeImpl(Edith2ConfiglistResultImages::class.java),
          emptySet(), "resultImages")

  /**
   * Filled in on the first fromJson call. Two threads may both look the constructor up, and each
   * then stores a constructor for the same signature.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistGenerateCvRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistGenerateCvRes {
    reader.beginObject()
    var resultImages: Array<Edith2ConfiglistResultImages>? = null
    // A cleared bit marks a property read from JSON, so its default is not applied
    var mask0 = -1
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          resultImages =
              nullableArrayOfEdith2ConfiglistResultImagesAdapter.fromJson(reader)
          // Clearing bit 0 turns -1 into -2, so an explicit JSON null is kept as read rather than
          // replaced by the default. If the key appears twice, the last value wins.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that fills in defaults for the properties left out by the mask
    val localConstructor: Constructor<Edith2ConfiglistGenerateCvRes> = this.constructorRef
        ?: Edith2ConfiglistGenerateCvRes::class.java.getDeclaredConstructor(
            Array<Edith2ConfiglistResultImages>::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter. With the key absent the mask stays -1 and
    // resultImages gets its default, null.
    return localConstructor.newInstance(resultImages, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistGenerateCvRes?) {
    // Nullable results must be handled by wrapping this adapter with nullSafe(), not by passing
    // null here.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result_images")
    nullableArrayOfEdith2ConfiglistResultImagesAdapter.toJson(writer, value.resultImages)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Edith2ConfiglistGenerateCvRes)"
  }
}
