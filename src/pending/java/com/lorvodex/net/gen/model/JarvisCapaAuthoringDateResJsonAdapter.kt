package com.lorvodex.net.gen.model

import json.stream.c0_2
import json.stream.r_2
import json.stream.u_2
import json.stream.z
import cn.b_2
import java.lang.reflect.Constructor

class JarvisCapaAuthoringDateResJsonAdapter(moshi: c0_2) :
    r_2<JarvisCapaAuthoringDateRes>() {
  /**
   * Each name's index selects its branch in a(). Adding a name needs a new branch and a new mask
   * bit.
   */
  private val options: u_2.a_2 = u_2.a_2.a("task_level_info",
      "idea_user_info", "task_info")

  private val nullableJarvisCapaTaskLevelInfoAdapter:
      r_2<JarvisCapaTaskLevelInfo?> =
      moshi.c(JarvisCapaTaskLevelInfo::class.java, emptySet(), "taskLevelInfo")

  private val nullableJarvisCapaIdeaUserInfoAdapter:
      r_2<JarvisCapaIdeaUserInfo?> =
      moshi.c(JarvisCapaIdeaUserInfo::class.java, emptySet(), "ideaUserInfo")

  private val nullableJarvisCapaTaskInfoListAdapter:
      r_2<JarvisCapaTaskInfoList?> =
      moshi.c(JarvisCapaTaskInfoList::class.java, emptySet(), "taskInfo")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaAuthoringDateRes>? = null

  override fun a(reader: u_2): JarvisCapaAuthoringDateRes {
    var taskLevelInfo: JarvisCapaTaskLevelInfo? = null
    var ideaUserInfo: JarvisCapaIdeaUserInfo? = null
    var taskInfo: JarvisCapaTaskInfoList? = null
    // An empty object leaves the mask at -1 and every field null.
    var mask = -1
    reader.d()
    // Keys may come in any order, and a repeated key keeps its last value.
    while (reader.k()) {
      when (reader.D(options)) {
        0 -> {
          // taskLevelInfo
          taskLevelInfo = nullableJarvisCapaTaskLevelInfoAdapter.a(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // ideaUserInfo
          ideaUserInfo = nullableJarvisCapaIdeaUserInfoAdapter.a(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // taskInfo
          taskInfo = nullableJarvisCapaTaskInfoListAdapter.a(reader)
          // Bit 2 belongs to the third parameter, taskInfo. Reading all three keys gives
          // 0xFFFFFFF8.
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.F()
          reader.G()
        }
      }
    }
    reader.h()
    // Build through the synthetic defaults constructor; the mask marks which values were read
    val localConstructor = this.constructorRef ?:
        JarvisCapaAuthoringDateRes::class.java.getDeclaredConstructor(
            JarvisCapaTaskLevelInfo::class.java, JarvisCapaIdeaUserInfo::class.java,
            JarvisCapaTaskInfoList::class.java, Int::class.java, b_2.c
        ).also {
          this.constructorRef = it
        }
    // The argument order must match the parameter types passed to getDeclaredConstructor above.
    return localConstructor.newInstance(
        taskLevelInfo,
        ideaUserInfo,
        taskInfo,
        mask,
        null
    )
  }

  override fun f(writer: z, `value`: JarvisCapaAuthoringDateRes?) {
    // A null value throws, because this adapter does not write null itself.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    // All three keys are always passed to the writer in this order, including those with null
    // values.
    writer.r("task_level_info")
    nullableJarvisCapaTaskLevelInfoAdapter.f(writer, value.taskLevelInfo)
    writer.r("idea_user_info")
    nullableJarvisCapaIdeaUserInfoAdapter.f(writer, value.ideaUserInfo)
    writer.r("task_info")
    nullableJarvisCapaTaskInfoListAdapter.f(writer, value.taskInfo)
    writer.k()
  }

  /**
   * 48 is the exact length: 21 for the prefix, 26 for the name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("JarvisCapaAuthoringDateRes").append(')')
    }
}
