/*
 * Gson-mapped goal selection payload whose fields are all private; goals is typed List<Any>, so
 * Gson fills it with generic values rather than a model type.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

data class TrainingGoalSelectionData(
  @SerializedName("displayText") private val displayText: String? = null,
  @SerializedName("interactionStatus") private val interactionStatus: String? = null,
  @SerializedName("suggestWords") private val suggestWords: List<String>? = null,
  @SerializedName("goals") private val goals: List<Any>? = null,
  @SerializedName("callbackType") private val callbackType: String? = null
)
