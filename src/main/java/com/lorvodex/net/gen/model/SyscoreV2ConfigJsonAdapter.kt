/*
 * Converts between JSON objects and SyscoreV2Config in both directions, and requires all four keys
 * when reading. fromJson reads each value into a nullable local through a delegate adapter taken
 * from the Moshi instance at construction. It builds the data class only after the object ends and
 * every local is set. toJson writes the same four keys in a fixed order through the same
 * delegates.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SyscoreV2ConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SyscoreV2Config>() {
  /**
   * The order of the names fixes the indexes that selectName returns in fromJson, so 0 is configs
   * and 3 is batch_update. Reordering the names without changing the when branches would send
   * values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("configs", "config_hash", "delete", "batch_update")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "configs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "configHash")

  private val arrayOfStringAdapter: JsonAdapter<Array<String>> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "delete")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "batchUpdate")


  override
      fun fromJson(reader: JsonReader): SyscoreV2Config {
    var configs: Map<String, String>? = null
    var configHash: String? = null
    var delete: Array<String>? = null
    var batchUpdate: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four keys fails at once, because no property is nullable. A
        // repeated key overwrites the earlier value.
        0 -> configs = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configs",
            "configs", reader)
        1 -> configHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("configHash",
            "config_hash", reader)
        2 -> delete = arrayOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delete",
            "delete", reader)
        3 -> batchUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchUpdate",
            "batch_update", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, and the error names both the
    // Kotlin property and the JSON key.
    return SyscoreV2Config(
        configs = configs ?: throw Util.missingProperty("configs", "configs", reader),
        configHash = configHash ?: throw Util.missingProperty("configHash", "config_hash", reader),
        delete = delete ?: throw Util.missingProperty("delete", "delete", reader),
        batchUpdate = batchUpdate ?: throw Util.missingProperty("batchUpdate", "batch_update",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SyscoreV2Config?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("configs")
    mapOfStringStringAdapter.toJson(writer, value.configs)
    writer.name("config_hash")
    stringAdapter.toJson(writer, value.configHash)
    writer.name("delete")
    arrayOfStringAdapter.toJson(writer, value.delete)
    writer.name("batch_update")
    booleanAdapter.toJson(writer, value.batchUpdate)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of "GeneratedJsonAdapter(SyscoreV2Config)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter").append('(').append("SyscoreV2Config").append(')') }
}
