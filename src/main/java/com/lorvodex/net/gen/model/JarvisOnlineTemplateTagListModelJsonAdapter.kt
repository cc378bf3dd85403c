/*
 * Converts JarvisOnlineTemplateTagListModel to and from a JSON object whose only known key is
 * "template_tag_list". fromJson decodes that key as an array of JarvisTemplateTagInfoDTO and skips
 * all other keys. It then builds the model through the constructor variant that takes a default
 * mask, and toJson writes the single key back.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisOnlineTemplateTagListModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnlineTemplateTagListModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("template_tag_list")

  /**
   * GenericArrayTypeImpl gives Moshi an array type for the element class, so the adapter it
   * returns reads a JSON array and converts each element with the JarvisTemplateTagInfoDTO
   * adapter.
   */
  private val nullableArrayOfJarvisTemplateTagInfoDTOAdapter:
      JsonAdapter<Array<JarvisTemplateTagInfoDTO>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisTemplateTagInfoDTO::class.java), emptySet(), "templateTagList")

  @Volatile
  private var constructorRef: Constructor<JarvisOnlineTemplateTagListModel>? = null

  public override fun toString(): String =
      "GeneratedJsonAdapter(JarvisOnlineTemplateTagListModel)"

  @Suppress("NAME_SHADOWING")
  public override fun fromJson(reader: JsonReader): JarvisOnlineTemplateTagListModel {
    reader.beginObject()
    var templateTagList: Array<JarvisTemplateTagInfoDTO>? = null
    // Only bit 0 is used: mask0 stays -1 if the key is absent, so the declared null default
    // applies, and becomes -2 once the key is read.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          templateTagList = nullableArrayOfJarvisTemplateTagInfoDTOAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000001.inv()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisOnlineTemplateTagListModel::class.java.getDeclaredConstructor(
        Array<JarvisTemplateTagInfoDTO>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The tag array, the mask and a null marker must match the three types passed to
    // getDeclaredConstructor.
    return localConstructor.newInstance(
        templateTagList,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: JarvisOnlineTemplateTagListModel?) {
    // Writing a null model raises this exception unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("template_tag_list")
    nullableArrayOfJarvisTemplateTagInfoDTOAdapter.toJson(writer, value.templateTagList)

    writer.endObject()
  }
}
