/*
 * Reads and writes JarvisImageTemplateSlieSlipImage as a JSON object with the keys image_url and
 * user. fromJson skips unknown keys, records which of the two it saw in a bit mask, and passes
 * that mask to a cached constructor that applies defaults for the missing ones. toJson always
 * writes both keys, in the same order as the option table.
 */
package com.lorvodex.net.gen.model

import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JarvisImageTemplateSlieSlipImageJsonAdapter(moshi: Moshi) :
  JsonAdapter<JarvisImageTemplateSlieSlipImage?>() {
  private val options: JsonReader.Options

  private val nullableStringAdapter: JsonAdapter<String?>

  private val nullableJarvisuserAdapter: JsonAdapter<Jarvisuser?>

  @Volatile private var constructorRef: Constructor<JarvisImageTemplateSlieSlipImage>? = null

  init {
    // image_url maps to branch 0 and user to branch 1 in fromJson.
    options = JsonReader.Options.of("image_url", "user")

    nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    nullableJarvisuserAdapter = moshi.adapter(Jarvisuser::class.java, emptySet(), "user")
  }

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): JarvisImageTemplateSlieSlipImage? {
    run {
      reader.beginObject()

      var imageUrl: String? = null
      var user: Jarvisuser? = null
      // Bit n stays set while the n-th field is absent, so its default is used
      var mask0 = -1

      // Example: input with only image_url gives mask0 = -1 and ~1 = -2. Bit 1 stays set, so user
      // falls back to its default.
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
            // Consumes the unrecognised name and its value so that the next hasNext call sees the
            // following key.
            reader.skipName()
            reader.skipValue()
            continue
          }

          0 -> {
            imageUrl = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000001.inv()
          }
          1 -> {
            // The Jarvisuser delegate reads the whole nested value, including an explicit null.
            user = nullableJarvisuserAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000002.inv()
          }
        }
      }

      reader.endObject()

      var localConstructor = constructorRef
      if (localConstructor == null) {
        // Lookup of the four-parameter constructor: the two field types, then the int mask and the
        // marker type.
        localConstructor =
          JarvisImageTemplateSlieSlipImage::class.java.getDeclaredConstructor(
            String::class.java,
            Jarvisuser::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = localConstructor
      }
      // Trailing null fills the marker parameter, and mask0 selects which of the two arguments are
      // replaced by defaults.
      return localConstructor.newInstance(imageUrl, user, mask0, null)
    }
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, value: JarvisImageTemplateSlieSlipImage?) {
    // Thrown for null input; nullSafe() must wrap this adapter to write JSON null.
    if (value == null) {
      throw NullPointerException(
        "value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value!!.imageUrl)
    writer.name("user")
    nullableJarvisuserAdapter.toJson(writer, value!!.user)
    writer.endObject()
  }

  override fun toString(): String {
    val result: String
    // Capacity 54 is the exact length of the appended text.
    val localStringBuilder = StringBuilder(54)
    result =
      localStringBuilder.append("GeneratedJsonAdapter(JarvisImageTemplateSlieSlipImage)").toString(
        )

    return result
  }
}
