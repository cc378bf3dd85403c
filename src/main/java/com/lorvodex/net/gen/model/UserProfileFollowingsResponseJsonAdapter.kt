/*
 * Converts UserProfileFollowingsResponse to and from JSON with Moshi. fromJson reads the object
 * key by key and hands each known key to a delegate adapter for its type. It records which keys
 * arrived in a bit mask, then builds the result through the data class's synthetic defaults
 * constructor. That constructor is found by reflection on first use and cached in constructorRef.
 * toJson writes all four keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserProfileFollowingsResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserProfileFollowingsResponse>() {
    @Volatile
    private var constructorRef: Constructor<UserProfileFollowingsResponse>? = null

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches: cursor 0, has_more 1, topic_board_entry 2, users 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cursor", "has_more", "topic_board_entry", "users")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "cursor")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasMore")

    private val nullableArrayOfUserProfileFollowUserInfoAdapter:
            JsonAdapter<Array<UserProfileFollowUserInfo>?> = moshi.adapter(Types.arrayOf(UserProfileFollowUserInfo::class.java), emptySet(), "users")

    override fun fromJson(reader: JsonReader): UserProfileFollowingsResponse {
        reader.beginObject()
        var cursor: String? = null
        var hasMore: Boolean? = null
        var topicBoardEntry: Boolean? = null
        var users: Array<UserProfileFollowUserInfo>? = null
        // A bit cleared here marks a property read from JSON; bits left set take the default value.
        var mask = -1
        while (reader.hasNext()) {
            // Unknown names give -1. A key repeated in the JSON is read again, and the later value
            // wins.
            when (reader.selectName(options)) {
                0 -> {
                    cursor = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    topicBoardEntry = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    users = nullableArrayOfUserProfileFollowUserInfoAdapter.fromJson(reader)
                    // Each branch clears the bit for its parameter position. For example, reading
                    // only cursor and users leaves mask 0xfffffff6 (-10), so has_more and
                    // topic_board_entry take their defaults.
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the compiler-generated constructor exactly: the four
        // properties with boxed Booleans, then the primitive int mask and the marker class.
        val localConstructor: Constructor<UserProfileFollowingsResponse> = this.constructorRef
                ?: UserProfileFollowingsResponse::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                        Array<UserProfileFollowUserInfo>::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Since every default is null, an absent key
        // and an explicit JSON null both end as null.
        return localConstructor.newInstance(cursor, hasMore, topicBoardEntry, users, mask, null)
    }

    /**
     * Writes all four keys in the same order as options, null properties included; whether
     * null-valued names are emitted is left to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserProfileFollowingsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cursor")
        nullableStringAdapter.toJson(writer, value.cursor)
        writer.name("has_more")
        nullableBooleanAdapter.toJson(writer, value.hasMore)
        writer.name("topic_board_entry")
        nullableBooleanAdapter.toJson(writer, value.topicBoardEntry)
        writer.name("users")
        nullableArrayOfUserProfileFollowUserInfoAdapter.toJson(writer, value.users)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserProfileFollowingsResponse)"
}
