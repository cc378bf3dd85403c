/*
 * Maps JarvisCapaAuthoringDateRes to and from JSON with keys task_level_info, idea_user_info and
 * task_info. Each key's value is delegated to a nullable adapter for its nested type, obtained
 * from Moshi when this adapter is built. fromJson records which keys were read in a bit mask. It
 * passes the mask, with the values, to the Kotlin defaults constructor cached in constructorRef.
 * toJson visits all three keys in the same order whatever the values are.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaAuthoringDateResJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaAuthoringDateRes>() {
  /**
   * Key order must match the when branches: 0 is task_level_info, 1 is idea_user_info and 2 is
   * task_info.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("task_level_info",
      "idea_user_info", "task_info")

  private val nullableJarvisCapaTaskLevelInfoAdapter:
      JsonAdapter<JarvisCapaTaskLevelInfo?> =
      moshi.adapter(JarvisCapaTaskLevelInfo::class.java, emptySet(), "taskLevelInfo")

  private val nullableJarvisCapaIdeaUserInfoAdapter:
      JsonAdapter<JarvisCapaIdeaUserInfo?> =
      moshi.adapter(JarvisCapaIdeaUserInfo::class.java, emptySet(), "ideaUserInfo")

  private val nullableJarvisCapaTaskInfoListAdapter:
      JsonAdapter<JarvisCapaTaskInfoList?> =
      moshi.adapter(JarvisCapaTaskInfoList::class.java, emptySet(), "taskInfo")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaAuthoringDateRes>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaAuthoringDateRes {
    var taskLevelInfo: JarvisCapaTaskLevelInfo? = null
    var ideaUserInfo: JarvisCapaIdeaUserInfo? = null
    var taskInfo: JarvisCapaTaskInfoList? = null
    // Starts with every bit set. If the JSON holds only task_info, the result is 0xfffffffb, and
    // the first two parameters take their null defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // taskLevelInfo
          taskLevelInfo = nullableJarvisCapaTaskLevelInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // ideaUserInfo
          ideaUserInfo = nullableJarvisCapaIdeaUserInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // taskInfo
          taskInfo = nullableJarvisCapaTaskInfoListAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAuthoringDateRes::class.java.getDeclaredConstructor(
            JarvisCapaTaskLevelInfo::class.java, JarvisCapaIdeaUserInfo::class.java,
            JarvisCapaTaskInfoList::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        taskLevelInfo,
        ideaUserInfo,
        taskInfo,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: JarvisCapaAuthoringDateRes?) {
    // Null input is refused; wrapping this adapter with nullSafe() is the way to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("task_level_info")
    nullableJarvisCapaTaskLevelInfoAdapter.toJson(writer, value.taskLevelInfo)
    writer.name("idea_user_info")
    nullableJarvisCapaIdeaUserInfoAdapter.toJson(writer, value.ideaUserInfo)
    writer.name("task_info")
    // Whether a null member actually appears in the output depends on the writer's serializeNulls
    // setting.
    nullableJarvisCapaTaskInfoListAdapter.toJson(writer, value.taskInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAuthoringDateRes").append(')')
    }
}
