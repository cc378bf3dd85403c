/*
 * Converts UserProfileFollowersResponse to and from JSON. It hands the users array to the Moshi
 * adapter for UserProfileFollowUserInfo, so each element is parsed by that type's own rules.
 * fromJson tracks which of the three keys appeared in a bitmask and builds the object through the
 * cached Kotlin defaults constructor. toJson writes all three keys, nulls included.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileFollowersResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfileFollowersResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cursor", "has_more", "users")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cursor")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "hasMore")

  /**
   * Types.arrayOf builds the array type, so Moshi supplies an adapter that reads a JSON array
   * element by element. A JSON null for users yields a null array.
   */
  private val nullableArrayOfUserProfileFollowUserInfoAdapter:
      JsonAdapter<Array<UserProfileFollowUserInfo>?> =
      moshi.adapter(Types.arrayOf(UserProfileFollowUserInfo::class.java), emptySet(), "users")

  @Volatile
  private var constructorRef: Constructor<UserProfileFollowersResponse>? = null


  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): UserProfileFollowersResponse {
    var cursor: String? = null
    var hasMore: Boolean? = null
    var users: Array<UserProfileFollowUserInfo>? = null
    // Bits 0, 1 and 2 stand for cursor, has_more and users. With only "users" present the mask
    // becomes 0xfffffffb, so cursor and hasMore take their null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cursor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          hasMore = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          users = nullableArrayOfUserProfileFollowUserInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup matches the constructor Kotlin generates for default arguments: the three
    // properties, then the int mask and the marker type. Storing the result in constructorRef lets
    // later calls skip reflection.
    val localConstructor = constructorRef ?: UserProfileFollowersResponse::class.java.getDeclaredConstructor(
        String::class.java, Boolean::class.javaObjectType, Array<UserProfileFollowUserInfo>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    return localConstructor.newInstance(
        cursor,
        hasMore,
        users,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserProfileFollowersResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cursor")
    nullableStringAdapter.toJson(writer, value.cursor)
    writer.name("has_more")
    nullableBooleanAdapter.toJson(writer, value.hasMore)
    writer.name("users")
    nullableArrayOfUserProfileFollowUserInfoAdapter.toJson(writer, value.users)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter").append('(').append("UserProfileFollowersResponse").append(')')
       }
}
