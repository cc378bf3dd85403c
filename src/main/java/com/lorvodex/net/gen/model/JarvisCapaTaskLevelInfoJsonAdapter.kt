/*
 * Converts between a JSON object and JarvisCapaTaskLevelInfo. While reading keys, fromJson stores
 * each matched value in a local and clears that key's bit in a mask that starts with all bits set.
 * After endObject, it builds the object through the data class's Kotlin defaults constructor,
 * passing the seven values, the mask and a null marker. That constructor is fetched by reflection
 * on the first decode and cached in a volatile field. toJson writes all seven keys for a non-null
 * value.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Adapts [JarvisCapaTaskLevelInfo], building it through its defaults constructor using reflection.
 */
class JarvisCapaTaskLevelInfoJsonAdapter(moshi: Moshi): JsonAdapter<JarvisCapaTaskLevelInfo>() {
    // Json names read by this adapter
    private val options: JsonReader.Options = JsonReader.Options.of("now_level", "next_level",
        "task_num", "task_finished", "growth_progress_url", "task_progression", "level_progression")

    /**
     * Shared by the five String fields; "nowLevel" is only the field name passed to Moshi for this
     * lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nowLevel")

    /**
     * Shared by task_num and task_finished.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "taskNum")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaTaskLevelInfo>? = null

    /**
     * Decode json to java object
     */
    override fun fromJson(reader: JsonReader): JarvisCapaTaskLevelInfo {
        // Beginning decoding
        var mask0 = -1
        // Throws unless the next token opens an object.
        reader.beginObject()

        // All attr has default value null
        var nowLevel: String? = null
        var nextLevel: String? = null
        var taskNum: BigDecimal? = null
        var taskFinished: BigDecimal? = null
        var growthProgressUrl: String? = null
        var taskProgression: String? = null
        var levelProgression: String? = null
        // decoding json to JarvisCapaTaskLevelInfo
        while(reader.hasNext()) {
            // The branch numbers are the key positions in options, and -1 means the name matched
            // none of them and is still unread.
            when(reader.selectName(options)) {
                0-> {
                    nowLevel = nullableStringAdapter.fromJson(reader)
                    // -2 clears bit 0, and each later branch clears the bit at its parameter
                    // position: -3, -5, -9, -17, -33, then -65 for level_progression. For example,
                    // a body with only now_level and level_progression leaves mask0 = -1 and -2
                    // and -65 = -66. The constructor then takes those two from the arguments and
                    // defaults the other five. A repeated key just overwrites the local, and
                    // clearing the same bit again changes nothing.
                    mask0 = mask0 and 4294967294.toInt()
                }
                1-> {
                    nextLevel = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967293.toInt()
                }
                2-> {
                    taskNum = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291.toInt()
                }
                3-> {
                    taskFinished = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287.toInt()
                }
                4-> {
                    growthProgressUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279.toInt()
                }
                5-> {
                    taskProgression = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263.toInt()
                }
                6-> {
                    levelProgression = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967231.toInt()
                }
                -1-> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The pending name must be skipped before its value, and skipValue discards
                    // the whole value, nested content included.
                    reader.skipValue()
                }
            }
        }
        // The loop exits only when hasNext is false, so the closing brace is next.
        reader.endObject()

        // Look up the defaults constructor once and cache it
        var localConstructor: Constructor<JarvisCapaTaskLevelInfo>? = this.constructorRef
        if(localConstructor == null) {
            // The parameter list must match the synthetic constructor exactly: seven field types
            // in declaration order, then Integer.TYPE for the mask and the marker class. Any
            // reordering makes the lookup throw.
            localConstructor = JarvisCapaTaskLevelInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                BigDecimal::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Using constructor to new a JarvisCapaTaskLevelInfo
        return localConstructor.newInstance(nowLevel, nextLevel, taskNum, taskFinished,
            growthProgressUrl, taskProgression, levelProgression, mask0, null)
    }

    /**
     * Encode java object to json
     */
    override fun toJson(writer: JsonWriter, value: JarvisCapaTaskLevelInfo?) {
        // if JarvisCapaTaskLevelInfo is null
        if(value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Write json object
            writer.beginObject()
            // Every key is emitted in declaration order, even for null values, and the field
            // adapter and writer decide how a null is written.
            writer.name("now_level")
            nullableStringAdapter.toJson(writer, value.nowLevel)
            writer.name("next_level")
            nullableStringAdapter.toJson(writer, value.nextLevel)
            writer.name("task_num")
            nullableBigDecimalAdapter.toJson(writer, value.taskNum)
            writer.name("task_finished")
            nullableBigDecimalAdapter.toJson(writer, value.taskFinished)
            writer.name("growth_progress_url")
            nullableStringAdapter.toJson(writer, value.growthProgressUrl)
            writer.name("task_progression")
            nullableStringAdapter.toJson(writer, value.taskProgression)
            writer.name("level_progression")
            nullableStringAdapter.toJson(writer, value.levelProgression)
            writer.endObject()
        }
    }

    /**
     * Convert to java string
     */
    override fun toString(): String {
        // 45 matches the final length exactly: a 21-character prefix, the 23-character class name
        // and one parenthesis.
        return StringBuilder(45)
            .append("GeneratedJsonAdapter(")
            .append("JarvisCapaTaskLevelInfo")
            .append(')')
            .toString()
    }
}
