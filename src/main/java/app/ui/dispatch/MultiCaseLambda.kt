/*
 * Implements a one-argument function whose behaviour is chosen by the integer selector. Each
 * branch casts the two captured values and the call argument to the types it needs. It then adds
 * Epoxy models to a controller, starts a share, login, navigation or delete action, answers a
 * Boolean test, or returns a changed copy of a RunningNoteState. Branches that only act return
 * Unit. The fields are read-only, so one instance can be invoked many times and nothing carries
 * over between calls. Passing values of the wrong type for the selector fails with a
 * ClassCastException at the cast.
 */
package app.ui.dispatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.viewModelScope
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.chart.model.ChatMessage
import app.chat.support.DeleteMessageFilter
import app.chat.support.DeleteMessageFromDb
import app.chat.support.runDeleteMessage
import epoxy2.EmojiSectionViewModel
import epoxy2.EmojiViewModel
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.dispatch5.SwitchedAction
import app.recovery2.EndCoordinator
import app.resources.LanguageManager
import app.run2.RunStateNoteMapper
import app.share3.ShareChannelViewModel
import app.evnorex.MessageFilter
import app.track2.PointTrack
import app.track2.TrackSink
import app.track3.TrackStats
import app.ui.span.FixedSpanSize
import com.airbnb.epoxy.EpoxyController
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareChannel
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonBottomSheet
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.fragment.MemoryStampFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.dorbevo.sigma.run.recovery.runtime.ErrorReporter
import com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine
import com.dorbevo.sigma.run.state.MemoryStampState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.lorvodex.xhssharesdk.core.XhsShareSdk
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageInfo
import com.lorvodex.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sport.dto.TorveVioDto

/**
 * Shared single-argument callback; [selector] picks which behaviour runs,
 * [firstArg] and [secondArg] hold the captured values.
 */
class MultiCaseLambda(
    val selector: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : (Any?) -> Any? {

    /**
     * Stores images as firstArg and entity as secondArg under selector 13, which is the order that
     * branch reads them back in.
     */
    constructor(entity: TorveVioDto, images: List<NoteMediaVo>) : this(13, images, entity)

    override fun invoke(p1: Any?): Any? {
        // Selectors 0 to 14 each have their own branch; any other value, negative ones included,
        // falls through to the point-recording branch at the end.
        return when (selector) {
            0 -> {
                // One share channel model per channel.
                val channels = firstArg as List<ShareChannel>
                val fragment = secondArg as ShareDialogFragment
                val collection = p1 as EpoxyController
                // Epoxy ids come from the list index, such as shareChannelView0 and
                // shareChannelView1, so two channels with the same name still get distinct models.
                channels.forEachIndexed { idx, channel ->
                    val view = ShareChannelViewModel()
                    view.id("shareChannelView$idx")
                    view.iconUri(channel.iconUri)
                    view.name(channel.name)
                    // shareToPlatform gets the whole list and the adapter position. That position
                    // equals the channel index only while these are the controller's only models,
                    // added in list order.
                    view.clickListener { _, _, _, position ->
                        fragment.shareToPlatform(channels, position)
                    }
                    collection.add(view)
                }
                Unit
            }
            1 -> {
                // Shares the rendered image file as a note.
                val activity = firstArg as Activity
                val shareData = secondArg as ShareBean
                val file = p1 as File?
                if (file != null && XhsShareSdk.context != null) {
                    val noteData = XhsNote()
                    // A missing title or description becomes an empty string instead of null.
                    noteData.title = shareData.xhsTitle ?: ""
                    noteData.content = shareData.xhsDesc ?: ""
                    // Each note carries exactly one image, the rendered file.
                    noteData.imageInfo = XhsImageInfo(mutableListOf(XhsImageResourceBean(file)))
                    XhsShareSdk.shareNote(activity, noteData)
                }
                Unit
            }
            2 -> {
                val activity = firstArg as LoginEntryActivity
                val ivLogo = secondArg as AppCompatEditText
                // Passes a SwitchedAction, built with selector 0 from the activity and ivLogo, to
                // requireAgreementThen as the follow-up action.
                activity.requireAgreementThen(SwitchedAction(0, activity, ivLogo))
                Unit
            }
            3 -> {
                // True when the match starts inside none of the headings and none of the lines.
                val headings = firstArg as List<MatchResult>
                val lines = secondArg as List<MatchResult>
                val headers = p1 as MatchResult
                // Only the start offset of the candidate is tested, so a match that begins before
                // a heading and runs into it still passes. For example, candidate 5..12 against
                // heading 3..10 gives false, because 5 lies in 3..10, while heading 8..10 lets it
                // through.
                var noHeadingOverlap = true
                for (heading in headings) {
                    if (headers.range.first in heading.range) { noHeadingOverlap = false; break }
                }
                var result = false
                // Lines are scanned only when no heading contained the start; empty heading and
                // line lists both give true.
                if (noHeadingOverlap) {
                    var noLineOverlap = true
                    for (line in lines) {
                        if (headers.range.first in line.range) { noLineOverlap = false; break }
                    }
                    result = noLineOverlap
                }
                result
            }
            4 -> {
                // Deletes the message unless the dialog result was true.
                val message = firstArg as ChatMessage
                val adapter = secondArg as ChatFragment
                val `item` = p1 as Boolean
                // A true result leaves the message in place; only false goes on toward deletion.
                if (!`item`) {
                    // This return exits invoke itself, so a message rejected by
                    // MessageFilter.shouldNotify is never deleted.
                    if (!MessageFilter.shouldNotify(message)) return Unit

                    val model = adapter.viewModel
                    val messageId = message.messageId
                    if (messageId.isEmpty()) {
                        AppLog.logWarn("Sig-Page-ViewModel", "deleteMessage: empty messageId, skip")
                    } else {
                        // The conversation id is read before any coroutine starts, so
                        // runDeleteMessage gets the value current when the dialog closed.
                        val conversationId = model.conversationId
                        // These are three independent launches. DeleteMessageFilter runs on the
                        // view model's own dispatcher, while the database delete and
                        // runDeleteMessage run on IO. They are not sequenced, so no order between
                        // them is guaranteed.
                        model.viewModelScope.launch(model.dispatcher, block = DeleteMessageFilter(model, messageId))
                        model.viewModelScope.launch(Dispatchers.IO, block = DeleteMessageFromDb(messageId))
                        model.viewModelScope.launch(Dispatchers.IO) {
                            runDeleteMessage(conversationId, messageId)
                        }
                    }
                }
                Unit
            }
            5 -> {
                val model = firstArg as ChatViewModel
                val postAction = secondArg as (Any?) -> Any?
                val it = p1 as Boolean
                // Main.immediate runs postAction at once when already on the main thread and posts
                // it otherwise. Either way it runs on the main thread inside the view model's
                // scope.
                model.viewModelScope.launch(Dispatchers.Main.immediate) {
                    postAction(it)
                }
                Unit
            }
            6 -> {
                val viewModel = firstArg as TrainingPlanViewModel
                val onAction = secondArg as (Any?) -> Any?
                val date = p1 as String
                // The view model is updated before onAction receives the same date string.
                viewModel.selectDate(date)
                onAction.invoke(date)
                Unit
            }
            7 -> {
                // Opens the authorization page for the selected health app and logs an impression.
                val fragment = firstArg as CommonHealthConnectFragment
                val tips = secondArg as String
                val item = p1 as CommonConnectState
                // Without an attached activity no page opens, but the impression below is still
                // tracked.
                val activity = fragment.activity
                if (activity != null) {
                    val intent = Intent(activity, CommonAuthorizationActivity::class.java)
                    intent.putExtra("authTokenResult", tips)
                    // Types 2, 3 and 5 add a recogniseString extra, and types 6 to 11 add domain
                    // and path extras instead. Any other type sends only authTokenResult.
                    when (item.type) {
                        2 -> intent.putExtra("recogniseString", "quidd/third/auth/accesstoken?oauth_token")
                        3 -> intent.putExtra("recogniseString", "quidd/gaochi/accesstoken?code")
                        5 -> intent.putExtra("recogniseString", "third/call/xiaomi/notify?code")
                        6 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/garmin_intel/auth/notify")
                        7 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/huami/auth/notify")
                        8 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/suunto/auth/notify")
                        9 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/oppo/auth/notify")
                        10 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/vivo/auth/notify")
                        11 -> intent.putExtra("domain", "api.service.example").putExtra("path", "/third/call/honor/auth/notify")
                    }
                    // The intent is started through the fragment's deepLinkLauncher, not through
                    // startActivity.
                    fragment.deepLinkLauncher.launch(intent)
                }
                // Event 86954 is sent as an impression on every call, tagged with the item's type
                // as link_health_app_type.
                val event = TrackerFactory.getTracker()
                val eventBuilder = TrackEvent.Builder()
                eventBuilder.eventId = 86954
                eventBuilder.pageName = "usercenter_link_health_app_detail"
                eventBuilder.eventName = "usercenter_garmin_auth_url_result"
                eventBuilder.putParam(item.type, "link_health_app_type")
                eventBuilder.eventType = EventType.IMPRESSION
                event.track(eventBuilder)
                Unit
            }
            8 -> {
                val fragment = firstArg as UnsyncedReasonBottomSheet
                val context = secondArg as Context
                val url = p1 as String
                // Dismissing with state loss allowed lets this run even after the sheet's state
                // has been saved; the help page opens afterwards.
                fragment.dismissAllowingStateLoss()
                WebViewActivity.start(
                    context,
                    url,
                    LanguageManager.getLocalizedString(
                        R.string.dataSync_help
                    )
                )
                Unit
            }
            9 -> {
                // One header model per section followed by its emoji models.
                val stateFromVm = firstArg as MemoryStampState
                val fragment = secondArg as MemoryStampFragment
                val collection = p1 as EpoxyController
                // Models are added in section order, a header and then that section's emojis. For
                // example, two sections of three emojis give eight models.
                for (section in stateFromVm.emojis) {
                    collection.add(EmojiSectionViewModel().withId(section.sectionId).name(section.sectionName))
                    for (item in section.emojiList) {
                        val emojiModel = EmojiViewModel()
                        emojiModel.id(item.id)
                        emojiModel.emoji(item.toEmojiString())
                        // Without a size the model keeps its default emoji size.
                        item.size?.let { emojiModel.emojiSize(it.toFloat()) }
                        emojiModel.onItemClickListener { emoji ->
                            fragment.onEmojiClick(emoji)
                        }
                        // Every emoji uses a fixed span size of 3 in the grid.
                        emojiModel.spanSizeOverride(FixedSpanSize(3))
                        collection.add(emojiModel)
                    }
                }
                Unit
            }
            10 -> {
                // Updates the note only when the text actually changed.
                val str = firstArg as String
                val fragment = secondArg as RunningNotePublishFragment
                // For example, text "run" against stored content "run" dispatches nothing, while
                // "run!" dispatches RunStateNoteMapper("run!", 1).
                if (str != (p1 as RunningNoteState).content) {
                    fragment.viewModel.dispatch(
                        RunStateNoteMapper(str, 1)
                    )
                }
                Unit
            }
            11 -> {
                // Matches entries whose state maps to the given key.
                val self = firstArg as EndCoordinator
                val checkingKey = secondArg as String
                val entry = p1 as Map.Entry<*, *>
                // Map values must be EndRequestObservation, and anything else throws. The key is
                // compared by string equality against attemptKey of the snapshot's context.
                val state = (entry.value as EndCoordinator.EndRequestObservation).snapshot.context
                EndCoordinator.attemptKey(state) == checkingKey
            }
            12 -> {
                val engine = firstArg as RunSessionEngine
                val j = secondArg as ErrorReporter
                val e = p1 as Throwable
                // Passes the reporter and the throwable to the engine; the caller receives Unit.
                engine.handleFailure(j, e)
                Unit
            }
            13 -> {
                // Fills the note state from the session, keeping emoji values already set.
                val entity = secondArg as TorveVioDto
                val images = firstArg as List<NoteMediaVo>
                val stateData = p1 as RunningNoteState
                // The arguments are positional, so they must follow RunningNoteState's constructor
                // order. Emoji fields that are already set win over the session's; for example, a
                // null emojiText takes entity.emojiText. Title, content, sessionId and images are
                // always replaced.
                stateData.copy(
                    stateData.emojiUnicode ?: entity.emojiUnicode,
                    stateData.emojiText ?: entity.emojiText,
                    entity.title,
                    entity.content,
                    entity.sessionId,
                    images,
                )
            }
            // Replaces only the first two constructor properties, either of which may be null, and
            // keeps the rest of the state.
            14 -> {
                (p1 as RunningNoteState).copy(firstArg as String?, secondArg as String?)
            }
            else -> {
                // The sink receives a copy of the point built with copyStats from TrackStats, not
                // the captured point itself.
                val point = firstArg as PointTrack
                val engine = secondArg as TrackStats
                val consumer = p1 as TrackSink
                consumer.onPointRecorded(point.copyStats(engine))
                Unit
            }
        }
    }

}
