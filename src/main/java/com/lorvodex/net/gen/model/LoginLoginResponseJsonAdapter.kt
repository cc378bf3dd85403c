/*
 * Converts LoginLoginResponse to and from a JSON object with 44 keys. Reading matches each key to
 * its position in a fixed options table and decodes the value with one of six shared nullable
 * delegate adapters. It records which keys it saw in two bitmasks, then calls the class's Kotlin
 * default-argument constructor by reflection so that properties never seen keep their declared
 * defaults. Writing emits all 44 properties by name, in the same order and through the same
 * delegates. The only state kept between calls is the reflectively found constructor, cached in a
 * volatile field after the first read.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to resolve the delegate adapters once; after construction
 * the adapter keeps no per-call state besides the cached constructor.
 */
public class LoginLoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginLoginResponse>() {
  /**
   * A name's position in this list is the index selectName returns, and fromJson ties its when
   * branches and mask bits to that position. Names 0 to 31 map to bits 0 to 31 of mask0, and names
   * 32 to 43 map to bits 0 to 11 of mask1, so inserting or reordering a name shifts every later
   * branch and bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("banner_image", "blocked",
      "collected", "desc", "fans",
      "follows", "gender", "imageb", "images", "liked", "location", "ndiscovery",
      "need_show_tag_guide", "need_verify_id", "nickname", "official_recommend_info",
      "recommend_info", "red_id", "red_id_can_edit", "red_official_verified",
      "red_official_verify_type", "show_red_official_verify_icon", "register_time",
      "app_first_time", "score", "session", "secure_session", "device_password", "shareLink", "type",
      "user_exists", "user_token", "userid", "level", "bind_phone", "onboarding_pages", "birthday",
      "rear_interest", "onboarding_style", "onboarding_flow_type", "phone_number", "v8_exp",
      "video_2tab_exp", "shop_as_3tab")

  /**
   * One String delegate serves every String property; the last argument is only the property name
   * Moshi reports if the lookup fails, so its value does not restrict where the adapter is used.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bannerImage")

  /**
   * javaObjectType asks for the boxed Boolean, so the delegate can read and write JSON null; an
   * adapter for the primitive type could not carry null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "blocked")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "collected")

  private val nullableLoginLevelAdapter: JsonAdapter<LoginLevel?> =
      moshi.adapter(LoginLevel::class.java, emptySet(), "level")

  /**
   * Types.arrayOf with the boxed Integer builds the element type Integer[], so individual array
   * elements may themselves be null, matching Array<Int?>.
   */
  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int?>?> =
      moshi.adapter(Types.arrayOf(Int::class.javaObjectType), emptySet(), "onboardingPages")

  /**
   * The whole nested v8_exp object is handed to whatever adapter Moshi resolves for
   * SyscorePlatformFeatureFlagMap; this class does not look inside it.
   */
  private val nullableSyscorePlatformFeatureFlagMapAdapter:
      JsonAdapter<SyscorePlatformFeatureFlagMap?> =
      moshi.adapter(SyscorePlatformFeatureFlagMap::class.java, emptySet(), "v8Exp")

  @Volatile
  private var constructorRef: Constructor<LoginLoginResponse>? = null

  /**
   * The reader must be positioned at the start of an object; a JSON null or any other token there
   * makes beginObject throw, so nullable input needs the nullSafe wrapper.
   */
  override fun fromJson(reader: JsonReader): LoginLoginResponse? {
    // A cleared bit marks a field that was present, so the constructor keeps defaults for the rest
    var mask0 = -1
    // Both masks start at -1, with every bit set, meaning every property takes its default.
    // Example: if only "blocked" (index 1) and "userid" (index 32) arrive, mask0 ends as -1 and ~2
    // = -3 and mask1 as -1 and ~1 = -2. Bits 12 to 31 of mask1 are never cleared.
    var mask1 = -1
    // Each local starts null and is passed to the constructor as is; when its mask bit is still
    // set, the constructor ignores the null and uses the property's default instead.
    var bannerImage: String? = null
    var blocked: Boolean? = null
    var collected: Int? = null
    var desc: String? = null
    var fans: Int? = null
    var follows: Int? = null
    var gender: Int? = null
    var imageb: String? = null
    var images: String? = null
    var liked: Int? = null
    var location: String? = null
    var ndiscovery: Int? = null
    var needShowTagGuide: Boolean? = null
    var needVerifyId: Boolean? = null
    var nickname: String? = null
    var officialRecommendInfo: String? = null
    var recommendInfo: String? = null
    var redId: String? = null
    var redIdCanEdit: Boolean? = null
    var redOfficialVerified: Boolean? = null
    var redOfficialVerifyType: Int? = null
    var showRedOfficialVerifyIcon: Boolean? = null
    var registerTime: String? = null
    var appFirstTime: String? = null
    var score: Int? = null
    var session: String? = null
    var secureSession: String? = null
    var devicePassword: String? = null
    var shareLink: String? = null
    var type: String? = null
    var userExists: Boolean? = null
    var userToken: String? = null
    var userid: String? = null
    var level: LoginLevel? = null
    var bindPhone: Boolean? = null
    var onboardingPages: Array<Int?>? = null
    var birthday: String? = null
    var rearInterest: Boolean? = null
    var onboardingStyle: String? = null
    var onboardingFlowType: Int? = null
    var phoneNumber: String? = null
    var v8Exp: SyscorePlatformFeatureFlagMap? = null
    var video2tabExp: Int? = null
    var shopAs3tab: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index from options, or -1 for a name not in the table. A
      // key that appears twice is read twice: the later value overwrites the earlier one, and its
      // bit is simply cleared again.
      when (reader.selectName(options)) {
        0 -> {
          bannerImage = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value read was JSON null, so an explicit null
          // replaces the property's default instead of falling back to it.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          blocked = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          collected = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          fans = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          follows = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          gender = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          imageb = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          images = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          liked = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          ndiscovery = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          needShowTagGuide = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          needVerifyId = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          nickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          officialRecommendInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          recommendInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          redId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          redIdCanEdit = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          redOfficialVerified = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          redOfficialVerifyType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          showRedOfficialVerifyIcon = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          registerTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          appFirstTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          score = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          session = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          secureSession = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          devicePassword = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          userExists = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          userToken = nullableStringAdapter.fromJson(reader)
          // 1 shl 31 is Int.MIN_VALUE, whose inverse is 0x7FFFFFFF, so reading user_token clears
          // the sign bit and mask0 becomes non-negative. The full 32 bits of an Int are usable
          // without a wider type.
          mask0 = mask0 and (1 shl 31).inv()
        }
        // Index 32 no longer fits in mask0, so counting restarts at bit 0 of mask1: option index n
        // clears bit n minus 32, for example shop_as_3tab (43) clears bit 11.
        32 -> {
          userid = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          level = nullableLoginLevelAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          bindPhone = nullableBooleanAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          onboardingPages = nullableArrayOfIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          birthday = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          rearInterest = nullableBooleanAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          onboardingStyle = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        39 -> {
          onboardingFlowType = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 7).inv()
        }
        40 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 8).inv()
        }
        41 -> {
          v8Exp = nullableSyscorePlatformFeatureFlagMapAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 9).inv()
        }
        42 -> {
          video2tabExp = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 10).inv()
        }
        43 -> {
          shopAs3tab = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 11).inv()
        }
        -1 -> {
          // When selectName finds no match it leaves the name unread, so skipName must come first.
          // Without it, skipValue would act on the name, and the key's value would be left in the
          // stream. Unknown keys are discarded without error.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace and must follow the loop; a reader left inside the
    // object would corrupt whatever reads next.
    reader.endObject()
    // The parameter types must match the synthetic default-argument constructor exactly: the 44
    // property types in declaration order, then one primitive Int mask per 32 properties (two
    // here), then the DefaultConstructorMarker. A mismatch makes getDeclaredConstructor throw
    // NoSuchMethodException. Array<Int>::class.java is the same JVM class, Integer[], as
    // Array<Int?>.
    val localConstructor: Constructor<LoginLoginResponse> = this.constructorRef
        ?: LoginLoginResponse::class.java.getDeclaredConstructor(
            String::class.java,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            Boolean::class.javaObjectType,
            Boolean::class.javaObjectType,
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
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            LoginLevel::class.java,
            Boolean::class.javaObjectType,
            Array<Int>::class.java,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            SyscorePlatformFeatureFlagMap::class.java,
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Arguments follow the same order as the parameter types above; the trailing null fills the
    // marker parameter. A set bit in mask0 or mask1 makes the matching argument be replaced by its
    // default. An exception thrown inside the constructor reaches the caller wrapped in
    // InvocationTargetException.
    return localConstructor.newInstance(
        bannerImage,
        blocked,
        collected,
        desc,
        fans,
        follows,
        gender,
        imageb,
        images,
        liked,
        location,
        ndiscovery,
        needShowTagGuide,
        needVerifyId,
        nickname,
        officialRecommendInfo,
        recommendInfo,
        redId,
        redIdCanEdit,
        redOfficialVerified,
        redOfficialVerifyType,
        showRedOfficialVerifyIcon,
        registerTime,
        appFirstTime,
        score,
        session,
        secureSession,
        devicePassword,
        shareLink,
        type,
        userExists,
        userToken,
        userid,
        level,
        bindPhone,
        onboardingPages,
        birthday,
        rearInterest,
        onboardingStyle,
        onboardingFlowType,
        phoneNumber,
        v8Exp,
        video2tabExp,
        shopAs3tab,
        mask0,
        mask1,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginLoginResponse?) {
    // A null value is rejected with a message pointing to nullSafe(), which handles the null
    // before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including null ones. Whether a null appears in the output or its
    // key is dropped depends on the writer's serializeNulls setting, not on this adapter.
    writer.beginObject()
    // Each writer.name call opens a slot that the delegate's toJson fills. Key spellings here must
    // stay identical to the options table, or fromJson would skip the output as unknown keys.
    writer.name("banner_image")
    nullableStringAdapter.toJson(writer, value_.bannerImage)
    writer.name("blocked")
    nullableBooleanAdapter.toJson(writer, value_.blocked)
    writer.name("collected")
    nullableIntAdapter.toJson(writer, value_.collected)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("fans")
    nullableIntAdapter.toJson(writer, value_.fans)
    writer.name("follows")
    nullableIntAdapter.toJson(writer, value_.follows)
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.name("imageb")
    nullableStringAdapter.toJson(writer, value_.imageb)
    writer.name("images")
    nullableStringAdapter.toJson(writer, value_.images)
    writer.name("liked")
    nullableIntAdapter.toJson(writer, value_.liked)
    writer.name("location")
    nullableStringAdapter.toJson(writer, value_.location)
    writer.name("ndiscovery")
    nullableIntAdapter.toJson(writer, value_.ndiscovery)
    writer.name("need_show_tag_guide")
    nullableBooleanAdapter.toJson(writer, value_.needShowTagGuide)
    writer.name("need_verify_id")
    nullableBooleanAdapter.toJson(writer, value_.needVerifyId)
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value_.nickname)
    writer.name("official_recommend_info")
    nullableStringAdapter.toJson(writer, value_.officialRecommendInfo)
    writer.name("recommend_info")
    nullableStringAdapter.toJson(writer, value_.recommendInfo)
    writer.name("red_id")
    nullableStringAdapter.toJson(writer, value_.redId)
    writer.name("red_id_can_edit")
    nullableBooleanAdapter.toJson(writer, value_.redIdCanEdit)
    writer.name("red_official_verified")
    nullableBooleanAdapter.toJson(writer, value_.redOfficialVerified)
    writer.name("red_official_verify_type")
    nullableIntAdapter.toJson(writer, value_.redOfficialVerifyType)
    writer.name("show_red_official_verify_icon")
    nullableBooleanAdapter.toJson(writer, value_.showRedOfficialVerifyIcon)
    writer.name("register_time")
    nullableStringAdapter.toJson(writer, value_.registerTime)
    writer.name("app_first_time")
    nullableStringAdapter.toJson(writer, value_.appFirstTime)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("session")
    nullableStringAdapter.toJson(writer, value_.session)
    writer.name("secure_session")
    nullableStringAdapter.toJson(writer, value_.secureSession)
    writer.name("device_password")
    nullableStringAdapter.toJson(writer, value_.devicePassword)
    writer.name("shareLink")
    nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("user_exists")
    nullableBooleanAdapter.toJson(writer, value_.userExists)
    writer.name("user_token")
    nullableStringAdapter.toJson(writer, value_.userToken)
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value_.userid)
    writer.name("level")
    nullableLoginLevelAdapter.toJson(writer, value_.level)
    writer.name("bind_phone")
    nullableBooleanAdapter.toJson(writer, value_.bindPhone)
    writer.name("onboarding_pages")
    // Writes a JSON array, one element per entry of onboardingPages; null elements are handed to
    // the delegate like any other value.
    nullableArrayOfIntAdapter.toJson(writer, value_.onboardingPages)
    writer.name("birthday")
    nullableStringAdapter.toJson(writer, value_.birthday)
    writer.name("rear_interest")
    nullableBooleanAdapter.toJson(writer, value_.rearInterest)
    writer.name("onboarding_style")
    nullableStringAdapter.toJson(writer, value_.onboardingStyle)
    writer.name("onboarding_flow_type")
    nullableIntAdapter.toJson(writer, value_.onboardingFlowType)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value_.phoneNumber)
    writer.name("v8_exp")
    // Delegates the whole nested object to the SyscorePlatformFeatureFlagMap adapter, mirroring
    // how fromJson reads it.
    nullableSyscorePlatformFeatureFlagMapAdapter.toJson(writer, value_.v8Exp)
    writer.name("video_2tab_exp")
    nullableIntAdapter.toJson(writer, value_.video2tabExp)
    writer.name("shop_as_3tab")
    nullableIntAdapter.toJson(writer, value_.shopAs3tab)
    writer.endObject()
  }

  /**
   * The 40 passed to buildString is only an initial capacity; the result is
   * "GeneratedJsonAdapter(LoginLoginResponse)", a fixed label naming the adapted type.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LoginLoginResponse").append(')') }
}
