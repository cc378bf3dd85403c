/*
 * Reads and writes UserProfileFollowUserInfo as JSON where every key is optional and may be null.
 * fromJson records in a bitmask which keys appeared. It passes that mask to the data class's
 * Kotlin defaults constructor, which is found once by reflection and cached, so absent properties
 * take their declared defaults. toJson always writes all ten keys and emits JSON null for null
 * properties.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserProfileFollowUserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserProfileFollowUserInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userid", "nickname", "desc", "images", "fstatus",
      "red_official_verify_type", "fans", "likes", "ndiscovery", "live")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userid")

  /**
   * Int::class.javaObjectType asks for the boxed Integer adapter, so a JSON null reads as Kotlin
   * null instead of failing as it would for a primitive int. The same adapter serves fans, likes
   * and ndiscovery.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "redOfficialVerifyType")

  private val nullableUserProfileUserLiveInfoAdapter: JsonAdapter<UserProfileUserLiveInfo?> =
      moshi.adapter(UserProfileUserLiveInfo::class.java, emptySet(), "live")

  @Volatile
  private var constructorRef: Constructor<UserProfileFollowUserInfo>? = null

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): UserProfileFollowUserInfo {
    var userid: String? = null
    var nickname: String? = null
    var desc: String? = null
    var images: String? = null
    var fstatus: String? = null
    var redOfficialVerifyType: Int? = null
    var fans: Int? = null
    var likes: Int? = null
    var ndiscovery: Int? = null
    var live: UserProfileUserLiveInfo? = null
    // Every bit starts set, which means "use the default". Each recognised key clears bit i for
    // its option index i, even when the value is JSON null. Input with only "userid" and "fans"
    // clears bits 0 and 6, which leaves 0xffffffbe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          images = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          fstatus = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          redOfficialVerifyType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          fans = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          likes = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          ndiscovery = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          live = nullableUserProfileUserLiveInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A name not in options is dropped along with its whole value, so extra fields never
          // fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types are the ten properties in declaration order, then the int mask and the
    // marker type. This is the synthetic constructor Kotlin emits for default arguments, so any
    // change to the data class's properties must be mirrored here.
    val localConstructor = constructorRef ?: UserProfileFollowUserInfo::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType,
        UserProfileUserLiveInfo::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing null fills the marker parameter. For each set mask bit, the constructor ignores
    // the argument passed and uses that property's default.
    return localConstructor.newInstance(
        userid,
        nickname,
        desc,
        images,
        fstatus,
        redOfficialVerifyType,
        fans,
        likes,
        ndiscovery,
        live,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UserProfileFollowUserInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value.userid)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("images")
    nullableStringAdapter.toJson(writer, value.images)
    writer.name("fstatus")
    nullableStringAdapter.toJson(writer, value.fstatus)
    writer.name("red_official_verify_type")
    nullableIntAdapter.toJson(writer, value.redOfficialVerifyType)
    writer.name("fans")
    nullableIntAdapter.toJson(writer, value.fans)
    writer.name("likes")
    nullableIntAdapter.toJson(writer, value.likes)
    writer.name("ndiscovery")
    nullableIntAdapter.toJson(writer, value.ndiscovery)
    writer.name("live")
    nullableUserProfileUserLiveInfoAdapter.toJson(writer, value.live)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter").append('(').append("UserProfileFollowUserInfo").append(')') }
}
