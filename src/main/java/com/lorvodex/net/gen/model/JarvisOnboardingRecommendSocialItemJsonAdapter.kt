/*
 * Converts JarvisOnboardingRecommendSocialItem to and from a JSON object with twenty optional keys
 * covering profile, verification, live-status and recommendation fields. fromJson walks the object
 * once, routes each known key through a type-specific adapter into a local, skips unknown keys and
 * clears one bit of mask0 per key seen. After the object closes it builds the item through the
 * constructor variant that takes that mask, so keys that were never sent fall back to the class's
 * declared defaults. toJson writes all twenty keys in the same order as options. The cached
 * constructor in constructorRef is the only state kept between calls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class JarvisOnboardingRecommendSocialItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisOnboardingRecommendSocialItem>() {
  /**
   * Twenty names; the index selectName returns for a name equals the position of the matching
   * constructor parameter and the bit cleared in mask0, so entries must stay aligned with the when
   * branches and with the getDeclaredConstructor argument list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "name", "desc", "image", "image_size_large", "followed", "red_official_verified",
      "red_official_verify_type", "show_red_official_verify_icon", "group_id", "red_id", "live",
      "userid", "nickname", "images", "fstatus", "recommend_info", "score", "recommend_type",
      "track_id")

  /**
   * Shared by all fourteen String? properties; the trailing name only labels lookup errors.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * javaObjectType asks for the boxed Boolean adapter, which can return null, and this one adapter
   * serves followed, redOfficialVerified and showRedOfficialVerifyIcon.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "followed")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "redOfficialVerifyType")

  /**
   * The nested "live" object is handed whole to whatever adapter Moshi resolves for
   * JarvisLiveUserStatusResp, in both directions.
   */
  private val nullableJarvisLiveUserStatusRespAdapter: JsonAdapter<JarvisLiveUserStatusResp?> =
      moshi.adapter(JarvisLiveUserStatusResp::class.java, emptySet(), "live")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "score")

  /**
   * Filled on the first fromJson; a concurrent first call may repeat the reflective lookup, and
   * every result is an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisOnboardingRecommendSocialItem>? = null

  public override fun toString(): String =
      "GeneratedJsonAdapter(JarvisOnboardingRecommendSocialItem)"

  @Suppress("NAME_SHADOWING")
  public override fun fromJson(reader: JsonReader): JarvisOnboardingRecommendSocialItem {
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
    var live: JarvisLiveUserStatusResp? = null
    var userid: String? = null
    var nickname: String? = null
    var images: String? = null
    var fstatus: String? = null
    var recommendInfo: String? = null
    var score: BigDecimal? = null
    var recommendType: String? = null
    var trackId: String? = null
    // With twenty parameters only bits 0 to 19 are used, so one Int is enough; for example,
    // reading only "id" and "live" gives mask0 = -1 and not 0x1 and not 0x800 = -2050.
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are discarded along with their complete value and leave mask0 unchanged.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          desc = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          image = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          imageSizeLarge = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          // A JSON null here still clears bit 5, so the constructor receives null instead of the
          // property's default; only a missing key keeps the default.
          followed = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          redOfficialVerified = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          redOfficialVerifyType = nullableIntAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          showRedOfficialVerifyIcon = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          redId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          // The delegate consumes the entire nested object, leaving the reader positioned at the
          // next key of this object.
          live = nullableJarvisLiveUserStatusRespAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          userid = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          images = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          fstatus = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          recommendInfo = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          // Reading through BigDecimal avoids rounding a fractional score.
          score = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          recommendType = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl <paramIndex>).inv()
          mask0 = mask0 and 0x00080000.inv()
        }
      }
    }
    // endObject must follow the loop so the reader is left after this object for any enclosing
    // array or object.
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisOnboardingRecommendSocialItem::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Boolean::class.javaObjectType,
        Boolean::class.javaObjectType,
        Int::class.javaObjectType,
        Boolean::class.javaObjectType,
        String::class.java,
        String::class.java,
        JarvisLiveUserStatusResp::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        BigDecimal::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Values are passed in declaration order, then mask0, then null for the marker argument; a
    // wrong count or type fails here at run time rather than at compile time.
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
        fstatus,
        recommendInfo,
        score,
        recommendType,
        trackId,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: JarvisOnboardingRecommendSocialItem?) {
    // A null item cannot be written directly and raises this exception; the nullSafe() wrapper
    // handles null values instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Keys are written in options order, and null properties are passed on as JSON null, which the
    // writer may omit when it does not serialize nulls.
    writer.beginObject()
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

    writer.name("live")
    // The nested live status is delegated to the same JarvisLiveUserStatusResp adapter used when
    // reading.
    nullableJarvisLiveUserStatusRespAdapter.toJson(writer, value.live)

    writer.name("userid")
    nullableStringAdapter.toJson(writer, value.userid)

    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)

    writer.name("images")
    nullableStringAdapter.toJson(writer, value.images)

    writer.name("fstatus")
    nullableStringAdapter.toJson(writer, value.fstatus)

    writer.name("recommend_info")
    nullableStringAdapter.toJson(writer, value.recommendInfo)

    writer.name("score")
    nullableBigDecimalAdapter.toJson(writer, value.score)

    writer.name("recommend_type")
    nullableStringAdapter.toJson(writer, value.recommendType)

    writer.name("track_id")
    nullableStringAdapter.toJson(writer, value.trackId)

    writer.endObject()
  }
}
