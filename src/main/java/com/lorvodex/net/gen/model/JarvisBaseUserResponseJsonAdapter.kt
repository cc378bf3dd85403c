/*
 * Converts a user record of fifteen optional fields to and from a JSON object keyed by snake_case
 * names. fromJson reads whichever keys are present into locals and clears one bit of mask0 for
 * each key read. It then hands all fifteen values plus the mask to JarvisBaseUserResponse's
 * defaults-taking constructor, found once by reflection and cached in constructorRef. toJson
 * writes all fifteen keys in declaration order and passes null fields to the writer as JSON null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class JarvisBaseUserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisBaseUserResponse>() {
  /**
   * The index in this list is what selectName returns; it is matched by the when branches 0 to 14
   * and by the bit positions in mask0. Adding a field means updating this list, the locals, a
   * branch with its bit, the constructor signature, the newInstance arguments and toJson together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "image", "image_size_large",
      "followed", "red_official_verified", "red_official_verify_type", "show_red_official_verify_icon",
      "group_id", "red_id", "live", "userid", "nickname", "images")

  /**
   * This adapter is shared by all ten String fields, so a change to it affects every one of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * The boxed Boolean type lets a JSON null be held, and this adapter is shared by the three
   * Boolean fields.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "followed")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "redOfficialVerifyType")

  private val nullableJarvisLiveUserStatusRespAdapter: JsonAdapter<JarvisLiveUserStatusResp?> =
      moshi.adapter(JarvisLiveUserStatusResp::class.java, emptySet(), "live")

  @Volatile
  private var constructorRef: Constructor<JarvisBaseUserResponse>? = null

  public override fun fromJson(reader: JsonReader): JarvisBaseUserResponse {
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    var image: String? = null
    var imageSizeLarge: String? = null
    var followed: Boolean? = null
    var redOfficialVerified: Boolean? = null
    var redOfficialVerifyType: Int? = null
    var showRedOfficialVerifyIcon: Boolean? = null
    var groupId: String? = null
    var redId: String? = null
    var live: JarvisLiveUserStatusResp? = null
    var userid: String? = null
    var nickname: String? = null
    var images: String? = null
    // Cleared bits mark parameters read from the JSON; the others take their defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Bit i stands for parameter i in declaration order; id is parameter 0, so 0xfffffffe
          // clears bit 0.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imageSizeLarge = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          followed = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          redOfficialVerified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          redOfficialVerifyType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          showRedOfficialVerifyIcon = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          redId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // The nested object is parsed by the live-status adapter obtained from moshi, and any
          // exception it throws ends the whole read.
          live = nullableJarvisLiveUserStatusRespAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          userid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          images = nullableStringAdapter.fromJson(reader)
          // images is parameter 14, the highest bit used. A body with only "id" and "images"
          // leaves mask0 = 0xffffbffe, so those two come from the arguments and the other thirteen
          // take their defaults.
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types must match the data class exactly, boxed for the nullable Boolean and
    // Int fields, followed by the Int mask and the marker. On any mismatch, getDeclaredConstructor
    // throws NoSuchMethodException on the first read.
    val localConstructor: Constructor<JarvisBaseUserResponse> = this.constructorRef ?:
        JarvisBaseUserResponse::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
        Boolean::class.javaObjectType, String::class.java, String::class.java,
        JarvisLiveUserStatusResp::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Every default is null, so an absent key and an explicit JSON null give the same null field;
    // no field here is required and none rejects null.
    return localConstructor.newInstance(
        id,
        name,
        desc,
        image,
        imageSizeLarge,
        followed,
        redOfficialVerified,
        redOfficialVerifyType,
        showRedOfficialVerifyIcon,
        groupId,
        redId,
        live,
        userid,
        nickname,
        images,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: JarvisBaseUserResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("image_size_large")
    nullableStringAdapter.toJson(writer, value_.imageSizeLarge)
    writer.name("followed")
    nullableBooleanAdapter.toJson(writer, value_.followed)
    writer.name("red_official_verified")
    nullableBooleanAdapter.toJson(writer, value_.redOfficialVerified)
    writer.name("red_official_verify_type")
    nullableIntAdapter.toJson(writer, value_.redOfficialVerifyType)
    writer.name("show_red_official_verify_icon")
    nullableBooleanAdapter.toJson(writer, value_.showRedOfficialVerifyIcon)
    writer.name("group_id")
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.name("red_id")
    nullableStringAdapter.toJson(writer, value_.redId)
    // live is written through its own adapter, so that adapter decides the layout of the nested
    // object.
    writer.name("live")
    nullableJarvisLiveUserStatusRespAdapter.toJson(writer, value_.live)
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value_.userid)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("images")
    nullableStringAdapter.toJson(writer, value_.images)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(JarvisBaseUserResponse)"
}
