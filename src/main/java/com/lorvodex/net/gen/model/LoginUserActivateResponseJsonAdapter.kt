/*
 * Converts LoginUserActivateResponse to and from JSON with Moshi. fromJson walks the object once.
 * It matches each key against the options table, reads the value through one of five delegate
 * adapters and clears that key's bit in a mask. It then builds the result through a reflected
 * constructor that takes the twelve values, the mask and a marker, so keys missing from the JSON
 * keep the class's own defaults. toJson writes the twelve keys back in a fixed order. The
 * delegates and options are built once per adapter instance, and the constructor is looked up on
 * first use and cached.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * Every delegate adapter comes from the Moshi passed in, so any custom adapter registered there
 * for String, Boolean, Int, Integer arrays or LoginLastLoginUser is used here too.
 */
class LoginUserActivateResponseJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<LoginUserActivateResponse>() {
    override fun fromJson(reader0: com.squareup.moshi.JsonReader): LoginUserActivateResponse {
        // Any token other than an object start makes beginObject throw.
        reader0.beginObject()
        // All 32 bits start set, meaning "use the default". A recognised key clears bit i, where i
        // is its index in options, even when its JSON value is null. Example: a body with only
        // session and userid clears bits 0 and 2, leaving 0xFFFFFFFA, so the other ten parameters
        // get the constructor's defaults.
        var _mask0 = -1
        // Each local stays null whether its key is missing or sent as null; only the mask tells
        // those two cases apart.
        var session: String? = null
        var secureSession: String? = null
        var userid: String? = null
        var userToken: String? = null
        var needShowTagGuide: Boolean? = null
        var registerTime: String? = null
        var appFirstTime: String? = null
        var lastLoginType: String? = null
        var lastLoginUser: LoginLastLoginUser? = null
        var afterRegister: Boolean? = null
        var onboardingFlow: Array<Int?>? = null
        var afterRegisterStrategy: Int? = null
        while (reader0.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed. If a
            // key appears twice, the later value overwrites the earlier one.
            when (reader0.selectName(options)) {
                0 -> {
                    session = nullableStringAdapter.fromJson(reader0)
                    // 0xfffffffe has only bit 0 clear. Each following branch clears the next bit
                    // up (0xfffffffd bit 1, 0xfffffffb bit 2, and so on), matching the parameter
                    // order of the constructor.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    secureSession = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    userid = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    userToken = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    needShowTagGuide = nullableBooleanAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    registerTime = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    appFirstTime = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    lastLoginType = nullableStringAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    lastLoginUser = nullableLoginLastLoginUserAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    afterRegister = nullableBooleanAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // Reads a JSON array into an array of boxed Ints, so single elements may be
                    // null.
                    onboardingFlow = nullableArrayOfIntAdapter.fromJson(reader0)
                    _mask0 = _mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    afterRegisterStrategy = nullableIntAdapter.fromJson(reader0)
                    // Bit 11 is the highest one used. Bits 12 to 31 stay set but match no
                    // parameter.
                    _mask0 = _mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader0.skipName()
                    // The whole value is skipped, nested objects included, so extra server fields
                    // do not fail the parse unless the reader was set to fail on unknown names.
                    reader0.skipValue()
                }
            }
        }
        // Throws if the object has not been fully consumed.
        reader0.endObject()
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<LoginUserActivateResponse> = this.constructorRef
            ?: LoginUserActivateResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                LoginLastLoginUser::class.java,
                Boolean::class.javaObjectType,
                Array<Int>::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments go in declaration order, then the mask, then null for the marker slot. For
        // each parameter whose bit is still set, the constructor ignores the null passed here and
        // uses that parameter's default instead.
        return localConstructor.newInstance(
            session,
            secureSession,
            userid,
            userToken,
            needShowTagGuide,
            registerTime,
            appFirstTime,
            lastLoginType,
            lastLoginUser,
            afterRegister,
            onboardingFlow,
            afterRegisterStrategy,
            _mask0,
            null
        )
    }

    /**
     * Writes all twelve keys in this fixed order, even when a value is null. Whether a null entry
     * shows up in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: LoginUserActivateResponse?) {
        if (value_ == null) {
            // Only a whole null object is rejected; wrapping the adapter with nullSafe() makes it
            // write JSON null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("session")
        nullableStringAdapter.toJson(writer, value_.session)
        writer.name("secure_session")
        nullableStringAdapter.toJson(writer, value_.secureSession)
        writer.name("userid")
        nullableStringAdapter.toJson(writer, value_.userid)
        writer.name("user_token")
        nullableStringAdapter.toJson(writer, value_.userToken)
        writer.name("need_show_tag_guide")
        nullableBooleanAdapter.toJson(writer, value_.needShowTagGuide)
        writer.name("register_time")
        nullableStringAdapter.toJson(writer, value_.registerTime)
        writer.name("app_first_time")
        nullableStringAdapter.toJson(writer, value_.appFirstTime)
        writer.name("last_login_type")
        nullableStringAdapter.toJson(writer, value_.lastLoginType)
        writer.name("last_login_user")
        nullableLoginLastLoginUserAdapter.toJson(writer, value_.lastLoginUser)
        writer.name("after_register")
        nullableBooleanAdapter.toJson(writer, value_.afterRegister)
        writer.name("onboarding_flow")
        nullableArrayOfIntAdapter.toJson(writer, value_.onboardingFlow)
        writer.name("after_register_strategy")
        nullableIntAdapter.toJson(writer, value_.afterRegisterStrategy)
        writer.endObject()
    }
    /**
     * This order defines the indices selectName returns, and so the when branches and the mask
     * bits. Inserting or reordering a name means updating all three together.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
            com.squareup.moshi.JsonReader.Options.of("session", "secure_session", "userid",
            "user_token", "need_show_tag_guide", "register_time", "app_first_time",
            "last_login_type", "last_login_user", "after_register", "onboarding_flow",
            "after_register_strategy")

    /**
     * A single instance serves all seven String properties. The last argument names the first
     * property that uses it.
     */
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "session")

    /**
     * The boxed Boolean type lets JSON null decode to null. Both needShowTagGuide and
     * afterRegister share this adapter.
     */
    private val nullableBooleanAdapter: com.squareup.moshi.JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "needShowTagGuide")

    private val nullableLoginLastLoginUserAdapter:
            com.squareup.moshi.JsonAdapter<LoginLastLoginUser?> =
            moshi.adapter<LoginLastLoginUser?>(LoginLastLoginUser::class.java, emptySet(),
            "lastLoginUser")

    /**
     * Types.arrayOf builds the Integer[] type, and Moshi's array adapter then reads each element
     * through its Int adapter.
     */
    private val nullableArrayOfIntAdapter:
            com.squareup.moshi.JsonAdapter<Array<Int?>?> =
            moshi.adapter<Array<Int?>?>(com.squareup.moshi.Types.arrayOf(Int::class.javaObjectType),
            emptySet(), "onboardingFlow")

    private val nullableIntAdapter: com.squareup.moshi.JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "afterRegisterStrategy")

    @Volatile
    private var constructorRef: Constructor<LoginUserActivateResponse>? = null

    /**
     * Produces "GeneratedJsonAdapter(LoginUserActivateResponse)". The 47 only sets the builder's
     * starting capacity.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("LoginUserActivateResponse").append(')') }
}
