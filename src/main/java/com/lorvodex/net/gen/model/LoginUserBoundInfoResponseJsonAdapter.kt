/*
 * Converts between JSON objects and LoginUserBoundInfoResponse, handing both nested user objects
 * to the LoginUserBoundInfo adapter that Moshi supplies. fromJson reads user_now, user_bound and
 * success in any order, skips unknown names and records which names were present in a three-bit
 * mask. It passes that mask to the synthetic defaults constructor. toJson writes the three names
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

public class LoginUserBoundInfoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginUserBoundInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of( "user_now", "user_bound", "success",)

  /**
   * Resolved through Moshi rather than built directly, so it uses whatever adapter is registered
   * for LoginUserBoundInfo; the same instance reads both user_now and user_bound.
   */
  private val nullableLoginUserBoundInfoAdapter: JsonAdapter<LoginUserBoundInfo?> =
      moshi.adapter(LoginUserBoundInfo::class.java, emptySet(), "userNow")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  @Volatile
  private var constructorRef: Constructor<LoginUserBoundInfoResponse>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoginUserBoundInfoResponse {
    var userNow: LoginUserBoundInfo? = null
    var userBound: LoginUserBoundInfo? = null
    var success: Boolean? = null
    // Bits 0 to 2 track user_now, user_bound and success. Since all three defaults are null, a
    // missing name and an explicit JSON null both end up as null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userNow = nullableLoginUserBoundInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          userBound = nullableLoginUserBoundInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          success = nullableBooleanAdapter.fromJson(reader)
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
    val localConstructor: Constructor<LoginUserBoundInfoResponse> =
        this.constructorRef ?:
        LoginUserBoundInfoResponse::class.java.getDeclaredConstructor(LoginUserBoundInfo::class.java,
        LoginUserBoundInfo::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        DefaultConstructorMarker::class.java).also {
        // Cached after the first successful lookup; threads racing on the first call may each look
        // it up once.
        this.constructorRef = it
      }
    // Argument order must match the lookup: three values, then the mask, then null for the marker
    // parameter.
    return localConstructor.newInstance(
        userNow,
        userBound,
        success,
        mask,
        null
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: LoginUserBoundInfoResponse?) {
    // A null response is rejected; wrap with nullSafe() to write it as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_now")
    nullableLoginUserBoundInfoAdapter.toJson(writer, value.userNow)
    writer.name("user_bound")
    nullableLoginUserBoundInfoAdapter.toJson(writer, value.userBound)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }

  /**
   * 48 is 21 for the prefix, 26 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("LoginUserBoundInfoResponse").append(')')
  }
}
