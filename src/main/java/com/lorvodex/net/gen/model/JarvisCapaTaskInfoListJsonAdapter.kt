/*
 * Converts between a JSON object and JarvisCapaTaskInfoList. fromJson reads each known key through
 * one of two shared field adapters and clears that key's bit in an int mask. It then calls the
 * data class's Kotlin defaults constructor by reflection, passing the six values, the mask and a
 * null marker. That constructor is looked up on the first decode and cached for later calls.
 * toJson writes all six keys for a non-null value.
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
 * Adapts [JarvisCapaTaskInfoList], building it through its defaults constructor using reflection.
 */
class JarvisCapaTaskInfoListJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaTaskInfoList>() {
    // Json names read by this adapter
    private val options: JsonReader.Options = JsonReader.Options.of("task_id", "task_name",
        "task_type", "task_link", "weight", "task_type_name")

    /**
     * Shared by task_id, task_type and weight; "taskId" is only the field name handed to Moshi for
     * this lookup.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "taskId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "taskName")

    /**
     * Set on the first fromJson and reused after that. Two threads may both look it up, but each
     * stores an equal Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisCapaTaskInfoList>? = null

    /**
     * Decode json to java object
     */
    override fun fromJson(reader: JsonReader): JarvisCapaTaskInfoList {
        // Beginning decoding
        var mask0 = -1
        // Throws if the next token is not the start of an object, so a JSON null or array is
        // rejected here.
        reader.beginObject()

        // All attr has default value null
        var taskId: BigDecimal? = null
        var taskName: String? = null
        var taskType: BigDecimal? = null
        var taskLink: String? = null
        var weight: BigDecimal? = null
        var taskTypeName: String? = null

        // decoding json to JarvisCapaTaskInfoList
        while(reader.hasNext()) {
            // selectName returns the key's index in options, so the branch numbers must follow
            // that order. With no match it returns -1 and leaves the name unread.
            when(reader.selectName(options)) {
                0 -> {
                    taskId = nullableBigDecimalAdapter.fromJson(reader)
                    // 4294967294.toInt() is -2, which has every bit set except bit 0. Later
                    // branches clear bits 1 to 5 with -3, -5, -9, -17 and -33. For example,
                    // reading only task_id and weight gives -1 and -2 and -17 = -18, so those two
                    // come from the arguments and the other four from defaults. Whatever the field
                    // adapter returns, null included, is used as is.
                    mask0 = mask0 and 4294967294.toInt() // clear the default bit of this parameter
                }
                1 -> {
                    taskName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967293.toInt()
                }
                2 -> {
                    taskType = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291.toInt()
                }
                3 -> {
                    taskLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287.toInt()
                }
                4 -> {
                    weight = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279.toInt()
                }
                5 -> {
                    taskTypeName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the pending unmatched name, and skipValue drops its value,
                    // including any nested structure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Look up the defaults constructor once and cache it
        var localConstructor: Constructor<JarvisCapaTaskInfoList>? = this.constructorRef
        if(localConstructor == null) {
            // The parameters are the six field types in declaration order, then the int mask and
            // the marker class that Kotlin adds; any mismatch throws at the first decode.
            localConstructor = JarvisCapaTaskInfoList::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = localConstructor
        }
        // Using constructor to new a JarvisCapaTaskInfoList
        return localConstructor.newInstance(taskId, taskName, taskType, taskLink, weight,
            taskTypeName, mask0, null)
    }

    /**
     * Encode java object to json
     */
    override fun toJson(writer: JsonWriter, value: JarvisCapaTaskInfoList?) {
        // if JarvisCapaTaskInfoList is null
        if(value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        } else {
            // Write json object
            writer.beginObject()
            // Keys are written in a fixed order whatever the values, and the field adapters and
            // writer settings decide how nulls appear.
            writer.name("task_id")
            nullableBigDecimalAdapter.toJson(writer, value.taskId)
            writer.name("task_name")
            nullableStringAdapter.toJson(writer, value.taskName)
            writer.name("task_type")
            nullableBigDecimalAdapter.toJson(writer, value.taskType)
            writer.name("task_link")
            nullableStringAdapter.toJson(writer, value.taskLink)
            writer.name("weight")
            nullableBigDecimalAdapter.toJson(writer, value.weight)
            writer.name("task_type_name")
            nullableStringAdapter.toJson(writer, value.taskTypeName)
            writer.endObject()
        }
    }

    /**
     * Convert to java string
     */
    override fun toString(): String {
        // 44 is the exact result length: 21 for the prefix, 22 for the class name and 1 for the
        // parenthesis.
        return StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("JarvisCapaTaskInfoList")
            .append(')')
            .toString()
    }
}
