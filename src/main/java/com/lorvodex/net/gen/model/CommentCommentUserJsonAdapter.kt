/*
 * Turns a JSON object into a CommentCommentUser and back, with each key handled by a nested
 * adapter that is fetched once from Moshi when the adapter is built. fromJson reads the keys into
 * locals and clears one mask bit for each optional key it meets. It then passes the values and the
 * mask to the Kotlin defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes all sixteen keys in a fixed order from the object's properties.
 * Besides the cached constructor, the class keeps no state between calls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes CommentCommentUser. An absent or null level is passed as null. The other fifteen fields are
 * optional and go through a bit mask, so a key that is absent is left to the default in the
 * synthetic constructor.
 */
public class CommentCommentUserJsonAdapter(moshi: Moshi) : JsonAdapter<CommentCommentUser>() {
  /**
   * selectName returns a key's position in this list, so this order sets the numbers of the when
   * branches in fromJson; inserting or reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("level", "id", "name", "desc", "image",
      "image_size_large", "followed", "group_id", "red_id", "userid", "nickname", "images",
      "red_official_verify_type", "show_red_official_verify_icon", "red_official_verified", "live")

  /**
   * Each adapter is looked up once per instance, and the last argument only names the property in
   * lookup errors. The Int and Boolean adapters ask for javaObjectType, the boxed types, so their
   * results can be null and several properties can share one adapter.
   */
  private val commentCommentUserLevelAdapter: JsonAdapter<CommentCommentUserLevel> =
      moshi.adapter(CommentCommentUserLevel::class.java, emptySet(), "level")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "followed")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "redOfficialVerifyType")

  private val nullableCommentCommentUserLiveAdapter: JsonAdapter<CommentCommentUserLive?> =
      moshi.adapter(CommentCommentUserLive::class.java, emptySet(), "live")

  @Volatile
  private var constructorRef: Constructor<CommentCommentUser>? = null

  /**
   * 40 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 18 for the
   * class name and 1 for ')'.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CommentCommentUser").append(')')
     }

  public override fun fromJson(reader: JsonReader): CommentCommentUser {
    reader.beginObject()
    var level: CommentCommentUserLevel? = null
    // Each optional property has two locals: the underscored one is filled while reading, and the
    // plain one is assigned after endObject and handed to the constructor.
    var id: String?
    var id_: String? = null
    var name: String?
    var name_: String? = null
    var desc: String?
    var desc_: String? = null
    var image: String?
    var image_: String? = null
    var imageSizeLarge: String?
    var imageSizeLarge_: String? = null
    var followed: Boolean?
    var followed_: Boolean? = null
    var groupId: String?
    var groupId_: String? = null
    var redId: String?
    var redId_: String? = null
    var userid: String?
    var userid_: String? = null
    var nickname: String?
    var nickname_: String? = null
    var images: String?
    var images_: String? = null
    var redOfficialVerifyType: Int?
    var redOfficialVerifyType_: Int? = null
    var showRedOfficialVerifyIcon: Boolean?
    var showRedOfficialVerifyIcon_: Boolean? = null
    var redOfficialVerified: Boolean?
    var redOfficialVerified_: Boolean? = null
    var live: CommentCommentUserLive?
    var live_: CommentCommentUserLive? = null
    // Bits 1 to 15 stand for the constructor parameters in declaration order. A bit stays 1 while
    // its key is absent, which tells the defaults constructor to use that property's default. Bit
    // 0, for level, is never cleared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName gives -1 for a key not in options, so the name and its whole value, nested
          // or not, are discarded.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // level
          level = commentCommentUserLevelAdapter.fromJson(reader)
        }
        1 -> {
          // id
          id_ = nullableStringAdapter.fromJson(reader)
          // 0xfffffffd is every bit except bit 1, so -1 becomes -3 here. A JSON null still clears
          // the bit, which means an explicit null reaches the constructor instead of the default.
          // A repeated key only overwrites id_.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // name
          name_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // desc
          desc_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // image
          image_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // image_size_large
          imageSizeLarge_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // followed
          followed_ = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // group_id
          groupId_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // red_id
          redId_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // userid
          userid_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // nickname
          nickname_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // images
          images_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // red_official_verify_type
          redOfficialVerifyType_ = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // show_red_official_verify_icon
          showRedOfficialVerifyIcon_ = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          // red_official_verified
          redOfficialVerified_ = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // live
          live_ = nullableCommentCommentUserLiveAdapter.fromJson(reader)
          // Bit 15 is for live, the sixteenth parameter. Once all fifteen optional keys are read,
          // mask0 is 0xffff0001, that is -65535.
          mask0 = mask0 and 0xffff7fff.toInt()
        }
      }
    }
    reader.endObject()
    id = id_
    name = name_
    desc = desc_
    image = image_
    imageSizeLarge = imageSizeLarge_
    followed = followed_
    groupId = groupId_
    redId = redId_
    userid = userid_
    nickname = nickname_
    images = images_
    redOfficialVerifyType = redOfficialVerifyType_
    showRedOfficialVerifyIcon = showRedOfficialVerifyIcon_
    redOfficialVerified = redOfficialVerified_
    live = live_
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<CommentCommentUser> = this.constructorRef ?:
        CommentCommentUser::class.java.getDeclaredConstructor(CommentCommentUserLevel::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaObjectType, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        Int::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        CommentCommentUserLive::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached so later calls skip getDeclaredConstructor. The lookup lists the sixteen
          // property types, then the Int mask and the marker type, which is the shape of the
          // synthetic constructor Kotlin generates for default arguments.
          this.constructorRef = it
        }
    // Arguments follow the order of the lookup, and the trailing null fills the marker parameter;
    // newInstance wraps any exception thrown by the constructor.
    return localConstructor.newInstance(
        level,
        id,
        name,
        desc,
        image,
        imageSizeLarge,
        followed,
        groupId,
        redId,
        userid,
        nickname,
        images,
        redOfficialVerifyType,
        showRedOfficialVerifyIcon,
        redOfficialVerified,
        live,
        mask0,
        null
    )
  }

  /**
   * Every key is written, even when its property is null. Moshi's JsonWriter drops a name whose
   * value is null unless serializeNulls is on, and reading such output back leaves that bit set,
   * so the property's default is used.
   */
  public override fun toJson(writer: JsonWriter, value: CommentCommentUser?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("level")
      commentCommentUserLevelAdapter.toJson(writer, value.level)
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
      writer.name("red_official_verify_type")
      nullableIntAdapter.toJson(writer, value.redOfficialVerifyType)
      writer.name("show_red_official_verify_icon")
      nullableBooleanAdapter.toJson(writer, value.showRedOfficialVerifyIcon)
      writer.name("red_official_verified")
      nullableBooleanAdapter.toJson(writer, value.redOfficialVerified)
      writer.name("live")
      nullableCommentCommentUserLiveAdapter.toJson(writer, value.live)
      writer.endObject()
    }
}
