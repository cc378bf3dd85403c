/*
 * Runs one of five behaviours chosen by caseIndex, and each one casts captured and the argument p1
 * to the types it expects. Branch 0 picks an onboarding page index. Branch 1 applies a gender
 * choice and reports tracking events. Branch 2 merges refreshed training-plan rich content into
 * the chat message list. Branch 3 returns a copy of a data-import state. Any other index adds note
 * fields to a tracking event builder. No state is kept between calls, and a caseIndex paired with
 * the wrong captured or argument types fails with ClassCastException.
 */
package app.lambdas

import app.animation4.DispatchLambda
import app.chart.model.ChatMessage
import app.chat.support.TrainingPlanRichContentState
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.ui.state.ListItem
import chat.ChatMessageItem
import com.dorbevo.sigma.account.fragment.onboard.OnboardingFragment
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment
import com.dorbevo.sigma.account.state.OnboardingState
import com.dorbevo.sigma.account.state.SelectGenderState
import com.dorbevo.sigma.account.vo.GenderVo
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.connect.state.DataImportState

/**
 * All three values are fixed per instance: caseIndex picks the branch, captured is the object that
 * branch works on, and intArg is its integer input, used as a page index, list index, generation
 * or entry source depending on the branch.
 */
class MultiStateLambda(val intArg: Int, val captured: Any?, val caseIndex: Int) : Function1<Any?, Any?> {

    /**
     * Takes captured first and forwards to the primary constructor with the same values, so both
     * argument orders build identical instances.
     */
    constructor(captured: Any?, intArg: Int, caseIndex: Int) : this(intArg, captured, caseIndex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Indices 0 to 3 have their own branches; every other value, including negatives, falls to
        // the note-tracking branch.
        when (caseIndex) {
            0 -> {
                val fragment = captured as OnboardingFragment
                val state = p1 as OnboardingState
                var pageIndex = intArg
                val statePageIndex = state.pageIndex
                // Keeps the larger of intArg and the state's page index, so a state that is
                // already further ahead is never moved back.
                if (statePageIndex >= pageIndex) {
                    pageIndex = statePageIndex
                }
                // the adapter is resolved before the index is clamped
                fragment.adapter
                // Caps the result at 2 with no lower bound, so intArg 1 with state page 3 gives 2,
                // while two negative inputs pass through unchanged.
                return if (pageIndex <= 2) pageIndex else 2
            }
            1 -> {
                val fragment = captured as SelectGenderFragment
                val state = p1 as SelectGenderState
                // intArg is a position in genderList, so an index outside the list throws before
                // any update or tracking happens.
                val genderVo = state.genderList[intArg] as GenderVo
                fragment.onboardingViewModel.updateSelectedOption(genderVo)
                fragment.viewBinding.riveView.setNumberState("State Machine 1", "switch", 3.2f)
                fragment.viewModel.dispatch(DispatchLambda(genderVo, 8))
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent2.EventBuilder()
                event.eventId = 57038
                event.eventName = "onboarding_guide_gender"
                event.pageName = "onboarding_guide_gender"
                event.eventType = EventType.CLICK
                tracker.report(event)
                // The gender-specific event below is reported only after this call returns, so the
                // generic click event is always sent first.
                fragment.naviToNextStep(500L)

                // 上报首次使用引导页切换性别某一个选项
                var code: Int? = null
                var page: String? = null

                // Only types 2 and 1 map to a code; any other type leaves code null, and the
                // second event is skipped.
                val genderType = genderVo.type
                if (genderType == 2) {
                    code = 84598
                    page = "onboarding_gender_female"
                } else if (genderType == 1) {
                    code = 84601
                    page = "onboarding_gender_male"
                }

                if (code != null) {
                    val genderTracker = TrackerFactory.getTracker()
                    val genderEvent = TrackEvent2.EventBuilder()
                    genderEvent.eventId = code
                    genderEvent.eventName = "onboarding_guide_gender"
                    genderEvent.pageName = page
                    genderEvent.eventType = EventType.CLICK
                    genderTracker.report(genderEvent)
                }
                return Unit
            }
            2 -> {
                val chatViewModel = captured as ChatViewModel
                val list = p1 as List<ChatMessage>?
                if (intArg != chatViewModel.pendingCount) {
                    AppLog.logInfo("Sig-Page-ViewModel", "training_refresh list state ignored: stale generation=${intArg}")
                    return Unit
                } else if (list == null) {
                    AppLog.logWarn("Sig-Page-ViewModel", "training_refresh list state failed: generation=${intArg}")
                    return Unit
                }
                // When duplicate messageIds occur, the last message with that id wins.
                val refreshedByMessageId = list.associateBy { it.messageId }
                val current = chatViewModel.messageState.value as List<ListItem>?
                if (current == null) {
                    return Unit
                }
                // Counts replaced items, so updateMessages runs only when at least one item
                // actually changed.
                var changed = 0
                // map keeps the size and order of the current list; items that are not
                // ChatMessageItem, or have no refreshed message, come back as the same instance.
                val updated = current.map { nextItem ->
                    var resultItem: ListItem = nextItem
                    val messageItem = nextItem as? ChatMessageItem
                    if (messageItem != null) {
                        val refreshed = refreshedByMessageId[messageItem.message.messageId]
                        if (refreshed != null) {
                            val oldRich = messageItem.message.richContentDTO
                            val newRich = refreshed.richContentDTO
                            // null 无更新
                            var readyRich: TrainingPlanRichContentState? = null
                            // Both old and new rich content must be non-empty; otherwise readyRich
                            // stays null and the item is left as it is.
                            if (!oldRich.isNullOrEmpty() && !newRich.isNullOrEmpty()) {
                                val indexList = LinkedHashSet<Int>()
                                var hasChanged = false

                                // Walks the old entries only, so the merged list has exactly the
                                // old length and order, and new entries that match nothing are
                                // never added.
                                val mergedRichContentDTOList = oldRich.mapIndexed { index, oldRichContentItem ->
                                    var mergedItem = oldRichContentItem
                                    // this is dailyData
                                    val dailyData = oldRichContentItem.dailyTrainingCardData
                                    if (dailyData != null) {
                                        // A null dayId becomes empty, which falls through to
                                        // matching by position.
                                        val dailyId = dailyData.dayId ?: ""
                                        // matched by id when there is one, otherwise by position
                                        val newDailyData = if (dailyId.isNotEmpty()) {
                                            newRich.firstNotNullOfOrNull { candidate ->
                                                candidate.dailyTrainingCardData?.takeIf { it.dayId == dailyId }
                                            }
                                        } else {
                                            newRich.getOrNull(index)?.dailyTrainingCardData
                                        }
                                        // hasChanged is set even if the copied values are equal,
                                        // and the index is not recorded, so daily cards never
                                        // clear extras.
                                        if (newDailyData != null) {
                                            mergedItem = oldRichContentItem.copy(
                                                dailyTrainingCardData = dailyData.copy(
                                                    status = newDailyData.status,
                                                    completionScore = newDailyData.completionScore,
                                                    trainingProgress = newDailyData.trainingProgress,
                                                    trainingSummary = newDailyData.trainingSummary,
                                                    noteStruct = newDailyData.noteStruct,
                                                    sessions = newDailyData.sessions,
                                                    completedRun = newDailyData.completedRun,
                                                    bindButtonStatus = newDailyData.bindButtonStatus,
                                                    showCheckIn = newDailyData.showCheckIn,
                                                    hasCheckedIn = newDailyData.hasCheckedIn
                                                )
                                            )
                                            hasChanged = true
                                        }
                                    } else {
                                        // for new dslData
                                        val dslData = oldRichContentItem.dslComponentData
                                        if (dslData != null) {
                                            // Matches by cardId when it is non-empty, otherwise by
                                            // the same position in the new list.
                                            val newDslData = if (dslData.cardId.isNotEmpty()) {
                                                newRich.firstNotNullOfOrNull { candidate ->
                                                    candidate.dslComponentData?.takeIf { it.cardId == dslData.cardId }
                                                }
                                            } else {
                                                newRich.getOrNull(index)?.dslComponentData
                                            }
                                            val newRenderData = newDslData?.renderData
                                            // Replaces only when the new renderData differs; for
                                            // example, a change at old index 2 yields
                                            // changedDslIndices {2}.
                                            if (newRenderData != null && newRenderData != dslData.renderData) {
                                                indexList.add(index)
                                                mergedItem = oldRichContentItem.copy(
                                                    dslComponentData = dslData.copy(renderData = newRenderData)
                                                )
                                                hasChanged = true
                                            }
                                        }
                                    }
                                    mergedItem
                                }

                                readyRich = if (hasChanged) {
                                    TrainingPlanRichContentState(mergedRichContentDTOList, indexList)
                                } else {
                                    null
                                }
                            }
                            // Structural equality with the current content skips items whose merge
                            // produced nothing new.
                            if (readyRich != null && readyRich.richContents != messageItem.message.richContentDTO) {
                                changed++
                                val newMessage = messageItem.message.copy(richContentDTO = readyRich.richContents)
                                // The rewrapped item gets the old item's state, lastMessage,
                                // needRetry and dirty flags copied over, so a content refresh does
                                // not reset them.
                                val newMessageItem = chatViewModel.wrapAiMessage(newMessage, messageItem)
                                newMessageItem.state = messageItem.state
                                newMessageItem.lastMessage = messageItem.lastMessage
                                newMessageItem.needRetry = messageItem.needRetry
                                newMessageItem.dirty = messageItem.dirty
                                val changedDslIndices = readyRich.changedDslIndices
                                if (changedDslIndices.isNotEmpty()) {
                                    // drop the stored extras of the dsl entries that were replaced
                                    val extras = newMessageItem.extras
                                    // Extras are keyed by rich-content index; removing the changed
                                    // indices and turning an empty map into null means stale
                                    // extras are not reused for replaced dsl entries.
                                    newMessageItem.extras = if (extras != null) {
                                        val remainingExtras = LinkedHashMap(extras)
                                        for (changedIndex in changedDslIndices) {
                                            remainingExtras.remove(changedIndex)
                                        }
                                        if (remainingExtras.isNotEmpty()) remainingExtras else null
                                    } else {
                                        null
                                    }
                                }
                                resultItem = newMessageItem
                            }
                        }
                    }
                    resultItem
                }
                if (changed > 0) {
                    chatViewModel.updateMessages(updated)
                }
                AppLog.logInfo("Sig-Page-ViewModel", "training_refresh list state completed: generation=${intArg} changed=${changed}")
                return Unit
            }

            3 -> {
                val list = captured as List<Nothing>
                val state = p1 as DataImportState
                // Keeps the first twelve components, puts the captured list in the thirteenth and
                // intArg in the fourteenth.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    state.component5(),
                    state.component6(),
                    state.component7(),
                    state.component8(),
                    state.component9(),
                    state.component10(),
                    state.component11(),
                    state.component12(),
                    list,
                    intArg
                )
            }
            else -> {
                val noteId = captured as String
                val builder = p1 as TrackEvent2.EventBuilder
                builder.putString("note_id", noteId)
                // Unlike putString, the value comes before the key here.
                builder.putInt(intArg, "page_entry_source")
                // Returns the same builder it was given, so the caller can keep adding fields.
                return builder
            }
        }
    }
}
