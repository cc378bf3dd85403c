/*
 * Converts between JSON objects and LoginV1CheckCodeResp. fromJson reads token, exists and
 * need_passwd in any order, skips unknown names and clears one mask bit for each name seen. It
 * then builds the object through the synthetic defaults constructor. toJson writes all three names
 * in fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class LoginV1CheckCodeRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginV1CheckCodeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of( "token", "exists", "need_passwd",)

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "token")

  /**
   * Shared by exists and need_passwd; the string adapter above handles only token.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "exists")

  @Volatile
  private var constructorRef: Constructor<LoginV1CheckCodeResp>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoginV1CheckCodeResp {
    var token: String? = null
    var exists: Boolean? = null
    var needPasswd: Boolean? = null
    // Example: JSON with only exists clears bit 1, leaving 0xfffffffd, so token and needPasswd
    // take their null defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          exists = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          needPasswd = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LoginV1CheckCodeResp> =
        this.constructorRef ?:
        LoginV1CheckCodeResp::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also {
        // Cached so later calls skip the reflective lookup; racing threads may each perform it
        // once.
        this.constructorRef = it
      }
    // The mask and a trailing null fill the two synthetic parameters after the three values, in
    // the order given to getDeclaredConstructor.
    return localConstructor.newInstance(
        token,
        exists,
        needPasswd,
        mask,
        null
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: LoginV1CheckCodeResp?) {
    // A null object is rejected; wrap with nullSafe() to write it as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.name("exists")
    nullableBooleanAdapter.toJson(writer, value.exists)
    writer.name("need_passwd")
    nullableBooleanAdapter.toJson(writer, value.needPasswd)
    writer.endObject()
  }

  /**
   * 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("LoginV1CheckCodeResp").append(')')
  }
}
