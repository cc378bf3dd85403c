/*
 * Turns bridge event keys with JSON payloads into TrainingPlanEvent values and broadcasts events
 * to collectors through one shared flow. Callers pass a key and raw data to parseEvent, which
 * checks required fields and returns null with a logged warning on anything missing or unknown; a
 * non-null result can then go to post. One side effect sits inside parsing: a plan-deleted key
 * navigates to the home screen's sig tab before the event is returned.
 */
package app.trainingplan

import android.net.Uri

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.flow.MutableSharedFlow

import app.log.AppLog

import org.json.JSONObject

import app.router2.FlooRouter

object TrainingPlanEventBus {
    /**
     * No replay, so a collector never sees events posted before it subscribed; the 64-slot extra
     * buffer lets tryEmit succeed while collectors lag by up to 64 events.
     */
    val events: MutableSharedFlow<TrainingPlanEvent> =
        MutableSharedFlow(extraBufferCapacity = 64)

    /**
     * Alias of events, not a second flow, so collecting either one sees every post.
     */
    val eventFlow: MutableSharedFlow<TrainingPlanEvent> = events
    // Set by the first HomeActivity that registers the cross-platform bridge listener.
    val started = AtomicBoolean(false)

    @JvmStatic
    fun post(event: TrainingPlanEvent) {
        // Read only for the log line; with zero collectors tryEmit still returns true and the
        // event is simply dropped.
        val subs = events.subscriptionCount.value
        // tryEmit never suspends, so post works from Java and non-coroutine code; it returns
        // false, losing the event, once a collector is 64 events behind.
        val emitted = events.tryEmit(event)
        AppLog.logInfo("TrainingPlanEventBus", "post event=$event subscribers=$subs tryEmit=$emitted")
    }

    fun parseEvent(eventKey: String?, data: String?): TrainingPlanEvent? {
        if (eventKey.isNullOrEmpty()) return null
        // Checked before the payload is parsed, so this key needs no data at all.
        if (eventKey == "rn_start_run") {
            return TrainingPlanEvent.RnStartRun
        }
        // Empty, malformed or non-object data, for example "[1]" or "42", all collapse to null
        // here.
        val json = data
            ?.takeIf { it.isNotEmpty() }
            ?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }
            ?.takeIf { it.isJsonObject }
            ?.asJsonObject
        if (json == null) {
            AppLog.logWarn(
                "TrainingPlanEventBus",
                "parseEvent: data is not a JSON object. eventKey=$eventKey data=$data"
            )
            return null
        }
        return when (eventKey) {
            "training_plan_check_in" -> {
                // optString gives null for a missing key or JSON null, while a number such as 7
                // comes back as "7", so numeric day IDs are accepted.
                val dayId = json.optString("dayId") ?: ""
                if (dayId.isEmpty()) {
                    AppLog.logWarn(
                        "TrainingPlanEventBus",
                        "parseEvent TrainingPlanCheckIn: missing dayId. data=$data"
                    )
                    null
                } else {
                    TrainingPlanEvent.TrainingPlanCheckIn(dayId)
                }
            }
            "training_plan_bind" -> {
                val dayId = json.optString("dayId") ?: ""
                val noteId = json.optString("noteId") ?: ""
                if (dayId.isEmpty() || noteId.isEmpty()) {
                    AppLog.logWarn(
                        "TrainingPlanEventBus",
                        "parseEvent TrainingPlanBind: missing dayId or noteId. data=$data"
                    )
                    null
                } else {
                    TrainingPlanEvent.TrainingPlanBind(dayId, noteId)
                }
            }

            "training-plan-deleted" -> {
                val goalGroupId = json.optString("goalGroupId")
                if (goalGroupId.isNullOrEmpty()) {
                    AppLog.logWarn(
                        "TrainingPlanEventBus",
                        "parseEvent PlanDeleted: goalGroupId is null. data=$data"
                    )
                    null
                } else {
                    // 跳转回首页的 sig 标签页
                    runCatching {
                        // Navigation runs during parsing, before any post; a routing failure is
                        // only logged and PlanDeleted is still returned.
                        FlooRouter.build("sigma://home")
                            .withData(Uri.parse("sigma://home?tabbar=sig"))
                            .navigate(false)
                    }
                        .onFailure {
                            AppLog.logError(
                                "TrainingPlanEventBus",
                                "navigateToHomeChatTab failed",
                                it
                            )
                        }
                    TrainingPlanEvent.PlanDeleted(goalGroupId)
                }
            }

            "training-plan-update" -> {
                val goalGroupId = json.optString("goalGroupId")
                if (goalGroupId.isNullOrEmpty()) {
                    AppLog.logWarn(
                        "TrainingPlanEventBus",
                        "parseEvent PlanUpdate: goalGroupId is null. data=$data"
                    )
                    null
                } else {
                    // difficulty and source fall back to 0 when absent, null or non-numeric; a
                    // numeric string such as "3" still yields 3 through asInt.
                    TrainingPlanEvent.PlanUpdate(
                        goalGroupId = goalGroupId,
                        difficulty = json.optInt("difficulty") ?: 0,
                        source = json.optInt("source") ?: 0,
                    )
                }
            }

            "training-plan-days-swapped" -> {
                val goalGroupId = json.optString("goalGroupId")
                if (goalGroupId.isNullOrEmpty()) {
                    AppLog.logWarn(
                        "TrainingPlanEventBus",
                        "parseEvent PlanDaysSwapped: goalGroupId is null. data=$data"
                    )
                    null
                } else {
                    TrainingPlanEvent.PlanDaysSwapped(
                        goalGroupId = goalGroupId,
                        difficulty = json.optInt("difficulty") ?: 0,
                    )
                }
            }

            "notePickerDone" -> {
                // Unlike the other keys, nothing here is required: a missing source becomes "" and
                // missing notes an empty list.
                val source = json.optString("source") ?: ""
                // get returns null for a missing key, which the is-check also rejects; non-object
                // elements are dropped one by one, so [{"id":1}, 5] yields one note.
                val notesJson = json.get("notes")
                val notes = if (notesJson is JsonArray) {
                    notesJson.mapNotNull { element ->
                        runCatching { JSONObject(element.toString()) }.getOrNull()
                    }
                } else {
                    emptyList()
                }
                TrainingPlanEvent.NotePickerDone(notes = notes, source = source)
            }

            else -> {
                AppLog.logWarn(
                    "TrainingPlanEventBus",
                    "parseEvent: unknown eventKey=$eventKey data=$data"
                )
                null
            }
        }
    }

    /**
     * Null for a missing key, JSON null, or a value asString rejects, such as an object.
     */
    private fun JsonObject.optString(key: String): String? {
        val elem = get(key) ?: return null
        if (elem.isJsonNull) return null
        return runCatching { elem.asString }.getOrNull()
    }

    /**
     * Same null rules as optString; a non-numeric string such as "abc" fails asInt and yields
     * null.
     */
    private fun JsonObject.optInt(key: String): Int? {
        val elem = get(key) ?: return null
        if (elem.isJsonNull) return null
        return runCatching { elem.asInt }.getOrNull()
    }
}
