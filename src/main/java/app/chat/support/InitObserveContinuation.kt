/*
 * Subscribes a ChatFragment to the training-plan event bus and acts on each event through the
 * fragment's view model. run collects eventFlow with an EventCollector that holds the fragment, so
 * every event is handled in emit inside the coroutine that called run. Plan updates and deletions
 * start coroutines on the view model's IO dispatcher. Bind and check-in events go to
 * handleTrainingDayAction. A finished note pick does more: it builds a hidden action JSON and a
 * card module, marks the source message's training card, sends a message and binds the note. Other
 * event types are ignored.
 */
package app.chat.support

import app.chart.model.DslComponentData
import app.chart.model.RichContent
import app.log.AppLog
import app.resources.LanguageManager
import androidx.lifecycle.viewModelScope
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.page.ChatFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import chat.ChatMessageItem
import org.json.JSONObject
import app.trainingplan.TrainingPlanEvent
import app.trainingplan.TrainingPlanEventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * ChatFragment 中训练计划事件的订阅与处理。
 */
object InitObserveContinuation {

    /**
     * Handles each event inline in emit, reaching the view model and binding only through its
     * fragment field; slow plan work is launched separately rather than awaited.
     */
    class EventCollector : FlowCollector<TrainingPlanEvent> {
        override suspend fun emit(value: TrainingPlanEvent) {
            val event = value
            AppLog.logInfo("TrainingPlanEventBus", "[ChatFragment] received event=$event")
            when (event) {
                is TrainingPlanEvent.PlanUpdate -> {
                    // Only PlanUpdate events whose source equals 2 are handled; any other source
                    // value does nothing.
                    if (event.source == 2) {
                        val vm = this.fragment.viewModel
                        val goalGroupId = event.goalGroupId
                        // launch returns at once, so the strip can become visible before
                        // onPlanConfirmedCoroutine finishes; the work belongs to viewModelScope
                        // and stops if that scope is cancelled.
                        vm.viewModelScope.launch(vm.ioDispatcher) {
                            onPlanConfirmedCoroutine(vm, goalGroupId)
                        }
                        // In dialog mode the strip's visibility is left as it is.
                        if (!this.fragment.viewModel.isDialogMode()) {
                            this.fragment.binding.trainingPlanStrip.visibility = android.view.View.VISIBLE
                        }
                    }
                }
                is TrainingPlanEvent.PlanDeleted -> {
                    val vm = this.fragment.viewModel
                    val goalGroupId = event.goalGroupId
                    // Like the update path, deletion work runs on the IO dispatcher in
                    // viewModelScope and is not awaited.
                    vm.viewModelScope.launch(vm.ioDispatcher) {
                        onPlanDeletedCoroutine(vm, goalGroupId)
                    }
                }
                is TrainingPlanEvent.NotePickerDone -> {
                    val vm = this.fragment.viewModel
                    // Only the first picked note is used; an empty notes list gives null and an
                    // empty noteId, which leads to the skip branch.
                    val firstNote = event.notes.firstOrNull()
                    val noteId = firstNote?.optString("noteId").orEmpty()
                    val source = event.source

                    // 从消息列表中通过 source 找到对应消息，提取 dayId
                    val dayId = if (source.isNotEmpty()) {
                        // A message matches when its messageId or its localId equals source; the
                        // first match in list order wins, and a null messageState gives null.
                        vm.messageState.value?.firstOrNull { msg ->
                            msg.getHost().messageId == source || msg.getHost().localId == source
                        }?.getHost()?.richContentDTO?.firstOrNull { rc -> rc.dailyTrainingCardData?.dayId != null }?.dailyTrainingCardData?.dayId
                    } else null
                    // A missing dayId becomes an empty string, so the checks below treat null and
                    // empty alike.
                    val actualDayId = dayId.orEmpty()

                    // All three are needed: a note object, a non-empty noteId and a found dayId;
                    // otherwise nothing is sent and only a warning is logged.
                    if (firstNote != null && noteId.isNotEmpty() && actualDayId.isNotEmpty()) {
                        // action 为 json 字符串
                        val actionDataJson = JSONObject().apply {
                            // The params carry the noteId, the dayId, a fixed actionType of 0 and
                            // the source id as referMessageUuid; the whole string is later passed
                            // to sendMessage as hiddenQuery.
                            put("type", "bind_sport_note")
                            put("params", JSONObject().apply {
                                put("noteId", noteId)
                                put("dayId", actualDayId)
                                put("actionType", 0)
                                put("referMessageUuid", source)
                            })
                        }.toString()

                        // 为首条笔记构建 dsl_component
                        val nId = firstNote.optString("noteId")
                        val nTitle = firstNote.optString("title")
                        val nCityName = firstNote.optString("cityName")
                        // A missing coverPic or picUrl leaves routeImage empty.
                        val nRouteImage = firstNote.optJSONObject("coverPic")?.optString("picUrl").orEmpty()
                        val noteData = JSONObject().apply {
                            put("noteId", nId)
                            put("title", nTitle)
                            // Empty parts are dropped before joining, e.g. city "A" and title "B"
                            // give "A B", while an empty city gives just "B".
                            put("subtitle", listOf(nCityName, nTitle).filter { it.isNotEmpty() }.joinToString(" "))
                            val infoList = mutableListOf<String>()
                            val distMeters = firstNote.optInt("distance").takeIf { it > 0 }
                            // distance is divided by 1000 and shown with one decimal before the
                            // localized unit, e.g. 5230 gives "5.2"; zero or missing values are
                            // left out of info.
                            if (distMeters != null) infoList.add(String.format("%.1f" + LanguageManager.getLocalizedString(R.string.common_kilometers), distMeters / 1000f))
                            val durSecs = firstNote.optInt("duration").takeIf { it > 0 }
                            // duration seconds become hh:mm:ss, e.g. 3725 gives 01:02:05.
                            if (durSecs != null) infoList.add(String.format("%02d:%02d:%02d", durSecs / 3600, (durSecs % 3600) / 60, durSecs % 60))
                            val paceSecs = firstNote.optInt("avgSpeed").takeIf { it > 0 }
                            // avgSpeed seconds become minutes and two-digit seconds, e.g. 330
                            // gives 5'30".
                            if (paceSecs != null) infoList.add(String.format("%d'%02d\"", paceSecs / 60, paceSecs % 60))
                            // Present parts are joined with two spaces, so info is empty when all
                            // three values are missing or zero.
                            put("info", infoList.joinToString("  "))
                            put("routeImage", nRouteImage)
                            put("showButtons", false)
                            put("recordedType", 0)
                        }
                        val noteModule = RichContent(
                            type = "dsl_component",
                            dslComponentData = DslComponentData(
                                cardId = "note_picker_${nId.ifEmpty { actualDayId }}",
                                templateName = "training_plan_bind_note",
                                renderData = noteData.toString()
                            )
                        )

                        // 获取主 note 的开始时间用于文字格式化
                        var label = LanguageManager.getLocalizedString(R.string.aiChat_bindRecord)
                        val mainStartTime = firstNote.optLong("startTime")
                        if (mainStartTime > 0L) {
                            // runCatching falls back to the plain label if a localized pattern is
                            // rejected by SimpleDateFormat or the format string does not fit its
                            // argument.
                            label = runCatching {
                                val now = Calendar.getInstance()
                                val recordTime = Calendar.getInstance().apply { timeInMillis = mainStartTime }
                                // Records from the current calendar year use the short pattern and
                                // all others the full one, e.g. a start time in the previous year
                                // picks aiChat_dateFormatFull.
                                val formatRes = if (now.get(Calendar.YEAR) == recordTime.get(Calendar.YEAR)) {
                                    R.string.aiChat_dateFormatShort
                                } else {
                                    R.string.aiChat_dateFormatFull
                                }
                                val sdf = SimpleDateFormat(LanguageManager.getLocalizedString(formatRes), Locale.getDefault())
                                String.format(LanguageManager.getLocalizedString(R.string.aiChat_bindNoteText), sdf.format(Date(mainStartTime)))
                            }.getOrDefault(label)
                        }
                        AppLog.logInfo("Sig-Page-ViewModel", "NotePickerDone send: noteId=$noteId dayId=$actualDayId text=$label")

                        // 将来源消息中对应 dayId 的训练卡片状态置为 2
                        if (source.isNotEmpty() && actualDayId.isNotEmpty()) {
                            val messages = vm.messageState.value
                            if (messages != null) {
                                // Uses the same messageId-or-localId match as the dayId lookup, so
                                // it finds the same message.
                                val index = messages.indexOfFirst { msg ->
                                    msg.getHost().messageId == source || msg.getHost().localId == source
                                }
                                if (index >= 0) {
                                    // Items that are not ChatMessageItem are left untouched.
                                    val item = messages[index] as? ChatMessageItem
                                    if (item != null) {
                                        val contents = item.message.richContentDTO
                                        if (contents != null) {
                                            var changed = false
                                            val updated = contents.map { rc ->
                                                val card = rc.dailyTrainingCardData
                                                // Only cards with the matching dayId whose status is
                                                // not already 2 are copied; changed records whether
                                                // any were, so an unchanged list is not pushed
                                                // again.
                                                if (card != null && card.dayId == actualDayId && card.bindButtonStatus != 2) {
                                                    changed = true
                                                    rc.copy(dailyTrainingCardData = card.copy(bindButtonStatus = 2))
                                                } else {
                                                    rc
                                                }
                                            }
                                            if (changed) {
                                                // The new item wraps a copied message with the
                                                // updated rich content, then copyFrom(item) is
                                                // called on it with the old item.
                                                val newItem = ChatMessageItem(item.message.copy(richContentDTO = updated), item.needRetry).also { it.copyFrom(item) }
                                                // The list is copied and only the one index is
                                                // replaced, so the list held by messageState is not
                                                // changed in place.
                                                val newList = ArrayList(messages)
                                                newList[index] = newItem
                                                vm.updateMessages(newList)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The card status update is pushed before sendMessage and bindSportNote
                        // are called.
                        vm.sendMessage(
                            messageContent = label,
                            hiddenQuery = actionDataJson,
                            modules = listOf(noteModule)
                        )
                        // Receives the dayId, the noteId and a fixed status text.
                        vm.bindSportNote(actualDayId, noteId, "\u5df2\u7ed1\u5b9a")
                    } else {
                        AppLog.logWarn("Sig-Page-ViewModel", "NotePickerDone skip: noteId=$noteId dayId=$actualDayId source=$source notesSize=${event.notes.size}")
                    }
                }
                is TrainingPlanEvent.TrainingPlanBind -> {
                    // Bind and check-in pass only the dayId and an action type on and leave the
                    // message list alone here.
                    this.fragment.viewModel.handleTrainingDayAction(event.dayId, ActionType.Bind)
                }
                is TrainingPlanEvent.TrainingPlanCheckIn -> {
                    this.fragment.viewModel.handleTrainingDayAction(event.dayId, ActionType.CheckIn)
                }
                else -> Unit
            }
        }
        /**
         * Set once in the constructor and used by every branch of emit.
         */
        private val fragment: ChatFragment
        constructor(fragment: ChatFragment) {
            this.fragment = fragment
        }
    }

    /**
     * collect suspends the caller for as long as the flow is collected; each call creates a new
     * collector for the given fragment.
     */
    suspend fun run(fragment: ChatFragment) {
        TrainingPlanEventBus.eventFlow.collect(EventCollector(fragment))
    }

}
