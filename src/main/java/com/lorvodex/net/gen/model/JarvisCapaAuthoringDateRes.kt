/*
 * Groups a response's task level, idea user and task list details; any part missing from JSON
 * stays null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class JarvisCapaAuthoringDateRes(
  @param:Json(name = "task_level_info") val taskLevelInfo: JarvisCapaTaskLevelInfo? = null,
  @param:Json(name = "idea_user_info") val ideaUserInfo: JarvisCapaIdeaUserInfo? = null,
  @param:Json(name = "task_info") val taskInfo: JarvisCapaTaskInfoList? = null
)
