/*
 * Converts Edith2ImageTemplateSlieSlipImage to and from a JSON object keyed image_url and user.
 * fromJson collects the keys in any order into locals, marks in a bit mask which ones appeared,
 * and builds the object through its default-arguments constructor, which is looked up once by
 * reflection and cached. toJson writes both keys through the same Moshi sub-adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ImageTemplateSlieSlipImageJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ImageTemplateSlieSlipImage>() {
  /**
   * Index order here must match the when branches in fromJson: image_url is 0 and user is 1.
   */
  private val options: Options = Options.of("image_url",
      "user")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  private val nullableEdith2ConfiglistUserInfoAdapter:
      JsonAdapter<Edith2ConfiglistUserInfo?> = moshi.adapter(Edith2ConfiglistUserInfo::class.java,
      emptySet(), "user")

  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplateSlieSlipImage>? = null

  public override fun fromJson(reader: JsonReader): Edith2ImageTemplateSlieSlipImage? {
    // Every bit starts set, meaning "use the default". A key that appears clears its bit, so
    // {"user":null} leaves 0xfffffffd and only imageUrl takes its default.
    var mask0 = -1
    reader.beginObject()
    var imageUrl: String? = null
    var user: Edith2ConfiglistUserInfo? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1u.inv())
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          user = nullableEdith2ConfiglistUserInfoAdapter.fromJson(reader)
          // $mask = $mask and (2u.inv())
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter list must match the class constructor followed by the Int mask and the marker,
    // or the lookup fails. Threads that race here may each look it up, and each stores an equal
    // constructor.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2ImageTemplateSlieSlipImage> = this.constructorRef ?:
        Edith2ImageTemplateSlieSlipImage::class.java.getDeclaredConstructor(
        String::class.java,
        Edith2ConfiglistUserInfo::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      // p0: imageUrl:kotlin.String?
      imageUrl,
      // p1: user:com.lorvodex.net.gen.model.Edith2ConfiglistUserInfo?
      user,
      // p2: mask
      mask0,
      // p3: DefaultConstructorMarker
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Edith2ImageTemplateSlieSlipImage?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("user")
    nullableEdith2ConfiglistUserInfoAdapter.toJson(writer, value_.user)
    writer.endObject()
  }

  /**
   * Capacity 54 is 21 characters for the prefix, 32 for the class name and 1 for the paren.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("Edith2ImageTemplateSlieSlipImage").append(')') }
}
