/*
 * Reads and writes JarvisCapaMediaToolConfig as a JSON object with one optional key,
 * st_tool_config. fromJson records in mask0 whether that key appeared, then builds the object
 * through the default-argument constructor. That constructor is looked up once and kept in
 * constructorRef, and toJson always writes the key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaMediaToolConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaMediaToolConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("st_tool_config")

  private val nullableJarvisCapaStToolConfigAdapter: JsonAdapter<JarvisCapaStToolConfig?> =
      moshi.adapter(JarvisCapaStToolConfig::class.java, emptySet(), "stToolConfig")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaMediaToolConfig>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaMediaToolConfig {
    var stToolConfig: JarvisCapaStToolConfig? = null
    // 读到字段时清掉对应位，否则由构造器使用默认值
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their values, so the loop can go on to later keys.
          reader.skipName()
          reader.skipValue()
        }


        0 -> {
          stToolConfig = nullableJarvisCapaStToolConfigAdapter.fromJson(reader)
          // Clearing bit 0 marks stToolConfig as given, even for a JSON null. An absent key leaves
          // mask0 at -1 and the default null applies; a present key leaves 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }


        else -> {}
      }
    }
    reader.endObject()
    // The signature is the one property type, then the Int mask and the marker class. It is
    // resolved on the first call and reused after that.
    val localConstructor: Constructor<JarvisCapaMediaToolConfig> = this.constructorRef ?:
        JarvisCapaMediaToolConfig::class.java.getDeclaredConstructor(JarvisCapaStToolConfig::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        stToolConfig,
        mask0,
        /* DefaultConstructorMarker */ null
        )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaMediaToolConfig?) {
    // A null value throws instead of writing JSON null; nullSafe() wrapping covers that case.
    if (value == null) {
      throw @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("st_tool_config")
    nullableJarvisCapaStToolConfigAdapter.toJson(writer, value.stToolConfig)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaMediaToolConfig)"
}
