/*
 * Reads and writes Action as a JSON object with the keys action, data and actionExt, handing the
 * string and map values to adapters obtained from Moshi. fromJson records in a bit mask which
 * optional keys were seen. When both maps arrived it calls the primary constructor. Otherwise it
 * calls the synthetic defaults constructor, looked up once by reflection and cached, so that
 * Kotlin fills the missing maps with empty ones. toJson always writes all three keys.
 */
package com.lorvodex.android.sellavel.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Action>() {
    @Volatile
    private var constructorRef: Constructor<Action>? = null

    /**
     * The order here (0 action, 1 data, 2 actionExt) is what selectName returns and what the when
     * branches match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action",
            "data",
            "actionExt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "actionName")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "data")

    override fun toString(): String = buildString(28) {
            append("GeneratedJsonAdapter(").append("Action").append(')') }

    override fun fromJson(reader: JsonReader): Action {
        var actionName: String? = null
        var data_: Map<String, Any>? = null
        var actionExt: Map<String, Any>? = null
        // Starts with all bits set; bit 1 is cleared when data is read and bit 2 when actionExt is
        // read, while bit 0 stays set because actionName has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "actionName", "action", reader)
                1 -> {
                    data_ = mapOfStringAnyAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("data_", "data", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    actionExt = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionExt", "actionExt", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with bits 1 and 2 cleared, meaning both maps were read and the casts hold
        // non-null values; with only data present mask0 is -3 and the else branch runs.
        if (mask0 == -7) {
            return Action(
                actionName ?: throw Util.missingProperty("actionName", "action", reader),
                data_ as Map<String, Any>,
                actionExt as Map<String, Any>
            )
        } else {
            // 有字段缺省时通过带默认值掩码的构造函数创建
            val localConstructor: Constructor<Action> = this.constructorRef
                ?: Action::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
                    Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask0 tell the defaults constructor which arguments to replace with
            // defaults; a missing action key throws before construction, and the trailing null
            // fills the marker parameter.
            return localConstructor.newInstance(
                actionName ?: throw Util.missingProperty("actionName", "action", reader),
                data_,
                actionExt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Action?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.actionName)
        writer.name("data")
        mapOfStringAnyAdapter.toJson(writer, value_.data)
        writer.name("actionExt")
        mapOfStringAnyAdapter.toJson(writer, value_.actionExt)
        writer.endObject()
    }
}
