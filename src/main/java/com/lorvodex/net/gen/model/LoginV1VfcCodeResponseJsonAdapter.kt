/*
 * Converts between JSON objects and LoginV1VfcCodeResponse, whose single property maps to
 * user_exists. fromJson skips every other name and passes a one-bit presence mask to the synthetic
 * defaults constructor. toJson always writes user_exists.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class LoginV1VfcCodeResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginV1VfcCodeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of( "user_exists",)

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "userExists")

  @Volatile
  private var constructorRef: Constructor<LoginV1VfcCodeResponse>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoginV1VfcCodeResponse {
    var userExists: Boolean? = null
    // Only bit 0 is used and it stays set when user_exists is absent, so the constructor applies
    // the null default. For example, an empty object {} yields mask -1 and userExists null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userExists = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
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
    val localConstructor: Constructor<LoginV1VfcCodeResponse> =
        this.constructorRef ?:
        LoginV1VfcCodeResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
        // Cached so later calls reuse the lookup; racing threads may each look it up once.
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        userExists,
        mask,
        null
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: LoginV1VfcCodeResponse?) {
    // A null object is rejected; wrap with nullSafe() to write it as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_exists")
    nullableBooleanAdapter.toJson(writer, value.userExists)
    writer.endObject()
  }

  /**
   * 44 is 21 for the prefix, 22 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(44) {
    append("GeneratedJsonAdapter(").append("LoginV1VfcCodeResponse").append(')')
  }
}
