/*
 * Converts between JSON objects and LoginUserBoundInfo using Moshi. fromJson matches each JSON
 * name against a fixed table of 27 names and reads the value with one of three shared nullable
 * adapters. It also clears one bit in an int mask for each name seen. It then builds the object
 * through the class's synthetic defaults constructor, so any property missing from the JSON takes
 * its declared default. toJson writes the 27 properties back under the same names, in table order.
 * The name table order, the when branch indices, the mask bits and the constructor argument order
 * must all stay aligned.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

public class LoginUserBoundInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginUserBoundInfo>() {
  /**
   * selectName returns a name's position in this table, or -1 if it is not there. Position n is
   * handled by branch n and owns mask bit n, so inserting or reordering a name means shifting
   * every later branch, bit and constructor argument.
   */
  private val options: JsonReader.Options = JsonReader.Options.of( "ndiscovery", "register_channel", "is_redclub", "create_time", "phone", "zone", "weibo", "qq", "weixin", "facebook", "huawei", "apple", "is_bound", "id", "name", "desc", "image", "image_size_large", "followed", "red_official_verified", "red_official_verify_type", "show_red_official_verify_icon", "group_id", "red_id", "userid", "nickname", "images",)

  /**
   * One Int adapter serves both ndiscovery and red_official_verify_type; the string and boolean
   * adapters below are likewise shared by every field of their type.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ndiscovery")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "registerChannel")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isRedclub")

  @Volatile
  private var constructorRef: Constructor<LoginUserBoundInfo>? = null

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoginUserBoundInfo {
    var ndiscovery: Int? = null
    var registerChannel: String? = null
    var isRedclub: Boolean? = null
    var createTime: String? = null
    var phone: String? = null
    var zone: String? = null
    var weibo: String? = null
    var qq: String? = null
    var weixin: String? = null
    var facebook: String? = null
    var huawei: String? = null
    var apple: String? = null
    var isBound: Boolean? = null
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
    var userid: String? = null
    var nickname: String? = null
    var images: String? = null
    // All 32 bits start set, meaning every parameter uses its default, and each name read clears
    // its bit. Example: JSON holding only phone and zone clears bits 4 and 5, giving 0xffffffcf,
    // so the other 25 parameters fall back to their defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name that appears twice is read twice and the later value wins; its mask bit is already
      // clear.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null still clears the bit, so null is passed instead of the default;
          // a value of the wrong JSON type makes the adapter throw.
          ndiscovery = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          registerChannel = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          isRedclub = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          createTime = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        4 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }

        5 -> {
          zone = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }

        6 -> {
          weibo = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }

        7 -> {
          qq = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }

        8 -> {
          weixin = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }

        9 -> {
          facebook = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }

        10 -> {
          huawei = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }

        11 -> {
          apple = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }

        12 -> {
          isBound = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }

        13 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }

        14 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffbfff.toInt()
        }

        15 -> {
          desc = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffff7fff.toInt()
        }

        16 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffeffff.toInt()
        }

        17 -> {
          imageSizeLarge = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffdffff.toInt()
        }

        18 -> {
          followed = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffbffff.toInt()
        }

        19 -> {
          redOfficialVerified = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfff7ffff.toInt()
        }

        20 -> {
          redOfficialVerifyType = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffefffff.toInt()
        }

        21 -> {
          showRedOfficialVerifyIcon = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffdfffff.toInt()
        }

        22 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffbfffff.toInt()
        }

        23 -> {
          redId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xff7fffff.toInt()
        }

        24 -> {
          userid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfeffffff.toInt()
        }

        25 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfdffffff.toInt()
        }

        26 -> {
          images = nullableStringAdapter.fromJson(reader)
          // The last name, index 26, clears bit 26 (0x04000000); bits 27 to 31 are never cleared.
          mask = mask and 0xfbffffff.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its whole value, however deeply nested, leaves the reader
          // on the next name so the loop can go on; names must match the table exactly to be
          // picked up.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; together with beginObject this makes the adapter accept only a
    // JSON object, and any other token makes the reader throw.
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<LoginUserBoundInfo> =
        this.constructorRef ?:
        LoginUserBoundInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
        // Stored only after a successful lookup, so later calls skip getDeclaredConstructor.
        this.constructorRef = it
      }
    // Arguments follow the parameter types listed in the lookup above: 27 property values, then
    // the mask telling the constructor which defaults to apply, then null for the
    // DefaultConstructorMarker slot. Reflection wraps any exception the constructor throws in
    // InvocationTargetException.
    return localConstructor.newInstance(
        ndiscovery,
        registerChannel,
        isRedclub,
        createTime,
        phone,
        zone,
        weibo,
        qq,
        weixin,
        facebook,
        huawei,
        apple,
        isBound,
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
        userid,
        nickname,
        images,
        mask,
        null
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: LoginUserBoundInfo?) {
    // A null object is rejected rather than written as JSON null; callers that need null support
    // wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in table order, including null ones and ones that were absent on
    // input and so hold their defaults. Whether a null property actually appears depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("ndiscovery")
    nullableIntAdapter.toJson(writer, value.ndiscovery)
    writer.name("register_channel")
    nullableStringAdapter.toJson(writer, value.registerChannel)
    writer.name("is_redclub")
    nullableBooleanAdapter.toJson(writer, value.isRedclub)
    writer.name("create_time")
    nullableStringAdapter.toJson(writer, value.createTime)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("zone")
    nullableStringAdapter.toJson(writer, value.zone)
    writer.name("weibo")
    nullableStringAdapter.toJson(writer, value.weibo)
    writer.name("qq")
    nullableStringAdapter.toJson(writer, value.qq)
    writer.name("weixin")
    nullableStringAdapter.toJson(writer, value.weixin)
    writer.name("facebook")
    nullableStringAdapter.toJson(writer, value.facebook)
    writer.name("huawei")
    nullableStringAdapter.toJson(writer, value.huawei)
    writer.name("apple")
    nullableStringAdapter.toJson(writer, value.apple)
    writer.name("is_bound")
    nullableBooleanAdapter.toJson(writer, value.isBound)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)
    writer.name("image_size_large")
    nullableStringAdapter.toJson(writer, value.imageSizeLarge)
    writer.name("followed")
    nullableBooleanAdapter.toJson(writer, value.followed)
    writer.name("red_official_verified")
    nullableBooleanAdapter.toJson(writer, value.redOfficialVerified)
    writer.name("red_official_verify_type")
    nullableIntAdapter.toJson(writer, value.redOfficialVerifyType)
    writer.name("show_red_official_verify_icon")
    nullableBooleanAdapter.toJson(writer, value.showRedOfficialVerifyIcon)
    writer.name("group_id")
    nullableStringAdapter.toJson(writer, value.groupId)
    writer.name("red_id")
    nullableStringAdapter.toJson(writer, value.redId)
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value.userid)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("images")
    nullableStringAdapter.toJson(writer, value.images)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length: 21 for the prefix, 18 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("LoginUserBoundInfo").append(')')
  }
}
