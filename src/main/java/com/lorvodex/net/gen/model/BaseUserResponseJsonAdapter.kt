/*
 * Reads and writes BaseUserResponse as a JSON object of fourteen keys using Moshi. fromJson walks
 * the object once and dispatches each key by its index in options to one of three shared adapters:
 * String, Boolean or Int. It skips unknown keys and clears that key's bit in mask0. After the
 * object closes, it calls the Kotlin default-argument constructor, which it finds by reflection
 * and caches. Properties whose bits are still set receive their declared defaults. toJson writes
 * every key in options order, passing null properties to their adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseUserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaseUserResponse?>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(BaseUserResponse)"
    }

    /**
     * The fourteen names are listed in the same order as the case numbers in fromJson and the bits
     * of mask0. Inserting a name shifts every later index.
     */
    private val options: Options

    /**
     * This one adapter serves all ten String properties, not just id.
     */
    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableBooleanAdapter: JsonAdapter<Boolean?>

    private val nullableIntAdapter: JsonAdapter<Int?>

    @Volatile
    private var constructorRef: Constructor<BaseUserResponse>? = null
    init {
      this.options = Options.of("id", "name", "desc", "image", "image_size_large", "followed", "red_official_verified", "red_official_verify_type", "show_red_official_verify_icon", "group_id", "red_id", "userid", "nickname", "images")

      this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "id")


      // javaObjectType requests java.lang.Boolean, so the adapter's type admits null. It serves
      // followed, redOfficialVerified and showRedOfficialVerifyIcon.
      this.nullableBooleanAdapter = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "followed")


      // This is the boxed Int adapter, matching the nullable redOfficialVerifyType property.
      this.nullableIntAdapter = moshi.adapter(Int::class.javaObjectType, emptySet(), "redOfficialVerifyType")
    }
    override fun fromJson(reader: JsonReader): BaseUserResponse? {
      reader.beginObject()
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
      // Bit n stands for the property at options index n, for bits 0 to 13. Any bit still set when
      // construction happens makes that property take its default.
      var mask0 = -1
      while(reader.hasNext()) {
          when (reader.selectName(this.options)) {
            -1 -> {
              reader.skipName()
              // An unknown key is consumed with its whole value, including nested objects or
              // arrays, so reading resumes at the next key.
              reader.skipValue()
            }
            0 -> {
              id = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
              name = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
              desc = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
              image = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
              imageSizeLarge = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
              followed = this.nullableBooleanAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffdf.toInt()
            }
            6 -> {
              redOfficialVerified = this.nullableBooleanAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffbf.toInt()
            }
            7 -> {
              redOfficialVerifyType = this.nullableIntAdapter.fromJson(reader)
              // 0xffffff7f clears bit 7. With only id and red_official_verify_type present, mask0
              // ends as 0xffffff7e and the other twelve properties take their defaults.
              mask0 = mask0 and 0xffffff7f.toInt()
            }
            8 -> {
              showRedOfficialVerifyIcon = this.nullableBooleanAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffeff.toInt()
            }
            9 -> {
              groupId = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffdff.toInt()
            }
            10 -> {
              redId = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffffbff.toInt()
            }
            11 -> {
              userid = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xfffff7ff.toInt()
            }
            12 -> {
              nickname = this.nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffefff.toInt()
            }
            13 -> {
              images = this.nullableStringAdapter.fromJson(reader)
              // 0xffffdfff clears bit 13, the last property. When all fourteen keys are present,
              // mask0 ends as 0xffffc000, with its low fourteen bits cleared.
              mask0 = mask0 and 0xffffdfff.toInt()
            }
            else -> {
            }
          }
      }
      reader.endObject()
      val localConstructor = this.constructorRef
      val tmp = if (localConstructor == null) {
         // The fourteen property types are given in declaration order, with boxed Boolean and Int
         // matching the nullable properties, then the Int mask and the marker class. Any change to
         // BaseUserResponse's properties must be mirrored here, or the lookup fails.
         BaseUserResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      } else {
        localConstructor!!
      }
      // The arguments follow the same order as the lookup, ending with mask0 and null for the
      // marker.
      return tmp.newInstance(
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
          mask0,
          null
      )!!
    }
    override fun toJson(writer: JsonWriter, value: BaseUserResponse?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // All fourteen keys are written in options order. A null property still goes to its adapter,
      // and whether that key appears in the output depends on the writer's serializeNulls setting.
      writer.name("id")
      this.nullableStringAdapter.toJson(writer, value.id)
          writer.name("name")
      this.nullableStringAdapter.toJson(writer, value.name)
          writer.name("desc")
      this.nullableStringAdapter.toJson(writer, value.desc)
          writer.name("image")
      this.nullableStringAdapter.toJson(writer, value.image)
          writer.name("image_size_large")
      this.nullableStringAdapter.toJson(writer, value.imageSizeLarge)
          writer.name("followed")
      this.nullableBooleanAdapter.toJson(writer, value.followed)
          writer.name("red_official_verified")
      this.nullableBooleanAdapter.toJson(writer, value.redOfficialVerified)
          writer.name("red_official_verify_type")
      this.nullableIntAdapter.toJson(writer, value.redOfficialVerifyType)
          writer.name("show_red_official_verify_icon")
      this.nullableBooleanAdapter.toJson(writer, value.showRedOfficialVerifyIcon)
          writer.name("group_id")
      this.nullableStringAdapter.toJson(writer, value.groupId)
          writer.name("red_id")
      this.nullableStringAdapter.toJson(writer, value.redId)
          writer.name("userid")
      this.nullableStringAdapter.toJson(writer, value.userid)
          writer.name("nickname")
      this.nullableStringAdapter.toJson(writer, value.nickname)
          writer.name("images")
      this.nullableStringAdapter.toJson(writer, value.images)
          writer.endObject()
    }

}
