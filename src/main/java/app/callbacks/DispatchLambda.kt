package app.callbacks

import unnamed.ClickTracker
import app.actions.CallbackDispatcher
import imagesize.ImageSizeDecoder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.chart.model.ReferMessage
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.bind.SendVerifyCodeFlow
import com.dorbevo.sigma.account.databinding.LayoutPhoneBindInputBinding
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.dorbevo.sigma.chat.binder.ItemEvent
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.dorbevo.sigma.chat.view.TypingTextView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.home.HomeFragment
import com.dorbevo.sigma.home.VoiceTooltipShownRecorder
import com.dorbevo.sigma.trail.TrailFragment
import duplicate.DuplicateDataDialogManager
import selsarix.SelsaRixVo
import kotlinx.coroutines.launch
import lambdas.ViewContextLambda
import app.map.polygon.MapDelegate
import markdown.CallbackPlugin
import app.runhealth.RunCollectionHealthTracker
import app.runhealth.SyncController
import scene.SceneNavigator
import app.dispatch3.TriggerScene
import app.voice2.VoiceSettingsRepository
import app.connect.listener.FragmentSupplier
import java.util.Collections
import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme

/**
 * Holds two captured values and runs the action selected by [caseId].
 */
class DispatchLambda(val caseId: Int, val first: Any?, val second: Any?) : () -> Any {

    /**
     * Each branch casts first and second to the types its case needs, so a mismatched pair throws
     * ClassCastException. The result is Unit for the pure actions, a Boolean for cases 4 and 5,
     * and a Markwon instance for case 6.
     */
    override fun invoke(): Any {
        return when (caseId) {
            0 -> {
                val fragment = first as PhoneBindBottomSheetFragment
                val binding = second as LayoutPhoneBindInputBinding
                val vm = fragment.viewModel
                // Spaces are stripped before sending, so "138 0013 8000" is sent as "13800138000".
                val input = binding.phoneInput.text.toString().replace(" ", "").trim()
                // The loading flag is set before the coroutine starts, so a second call while one
                // request is pending does nothing. This branch never clears the flag.
                if (!vm.loading.value) {
                    vm.loading.value = true
                    vm.viewModelScope.launch { SendVerifyCodeFlow(vm, input).run() }
                }
                Unit
            }
            1 -> {
                first as ImageSizeDecoder
                val item = second as Item
                val compat = item.getFileCompat()
                // Reads only the image bounds; (-1, -1) when the file can't be read
                val size: Pair<Int, Int> = try {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 1
                    // With inJustDecodeBounds, decodeStream allocates no pixels and only fills
                    // outWidth and outHeight. BitmapFactory sets these to -1 when decoding fails,
                    // so an unreadable stream also ends up as (-1, -1).
                    options.inJustDecodeBounds = true
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888
                    val stream = compat.openInputStream()
                    if (stream == null) {
                        Pair(-1, -1)
                    } else {
                        // use closes the stream even if decodeStream throws.
                        stream.use { BitmapFactory.decodeStream(it, null, options) }
                        Pair(options.outWidth, options.outHeight)
                    }
                } catch (e: Exception) {
                    Pair(-1, -1)
                }
                // The size is written back onto the item, so a failed read leaves the item marked
                // -1 by -1.
                item.width = size.first
                item.height = size.second
                Unit
            }
            2 -> {
                val fragment = first as ChatFragment
                val event = second as ChatEvent.ReferMessage
                // Setting referMessage on the input view attaches the quoted message, keyed by the
                // item's message id. Case 3 does the same for the item-level event type.
                fragment.binding.chatInputView.referMessage =
                    ReferMessage(event.item.message.messageId, event.referMessage)
                Unit
            }
            3 -> {
                val fragment = first as ChatFragment
                val event = second as ItemEvent.ReferMessage
                fragment.binding.chatInputView.referMessage =
                    ReferMessage(event.item.message.messageId, event.referMessage)
                Unit
            }
            4 -> {
                val view = first as RichContentBlockView
                val card = (second as TrainingDayNormalCardView)
                // Short-circuit: the button's visibility is checked only for blocks no older than
                // one day, and the result is true only when both hold.
                !view.isOlderThanOneDay() && RichContentBlockView.isViewVisible(card.bindButtonView)
            }
            5 -> {
                val view = first as RichContentBlockView
                val dslView = second as SigDslView
                // The cast of first still runs and fails on a wrong type, even though only the DSL
                // view is checked.
                RichContentBlockView.isViewVisible(dslView)
            }
            6 -> {
                val context = first as Context
                val view = second as TypingTextView
                val density = context.resources.displayMetrics.density
                // Pixel sizes are rounded to the nearest whole pixel. At density 2.75, the padding
                // is 4 * 2.75 + 0.5 = 11.5, which gives 11 px, and the border is 1 * 2.75 + 0.5 =
                // 3.25, which gives 3 px.
                val tableTheme = TableTheme.emptyBuilder()
                    .tableCellPadding((4 * density + 0.5f).toInt())
                    .tableBorderWidth((1 * density + 0.5f).toInt())
                    .build()
                val callback = ViewContextLambda(3, view, context)
                // The builder puts the core plugin first, the rest keep their order, and it fills
                // the theme and configuration defaults that no plugin set.
                Markwon.builder(context)
                    .bufferType(TextView.BufferType.SPANNABLE)
                    .usePlugin(TablePlugin.create(tableTheme))
                    // The chat's markdown styles and its [[CHART:id]] blocks; chips are white on the dark reply.
                    .usePlugin(app.markdown.style.MarkdownChipPlugin { android.graphics.Color.WHITE })
                    .usePlugin(CallbackPlugin(callback))
                    .build()
            }
            7 -> {
                val info = first as SelsaRixVo.SelsaRixInfo
                val fragment = second as DataImportFragment
                // The timestamp is taken when the click is handled, not when the dialog closes.
                val params = mapOf("note_id" to info.noteId, "timestamp" to System.currentTimeMillis())
                ClickTracker.track("usercenter_link_health", 94897, params, "usercenter_data_duplication_list_ck")
                (fragment.headerAdapter.value as DuplicateDataDialogManager).showSelectDialog(
                    fragment.parentFragmentManager,
                    info.noteId,
                    { FragmentSupplier(fragment, 1).invoke() as Boolean },
                    { noteId, selected -> CallbackDispatcher(fragment, 2).invoke(noteId, selected) },
                    0
                )
                Unit
            }
            8 -> {
                val fragment = first as HomeFragment
                val repository = second as VoiceSettingsRepository
                // The coroutine runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = VoiceTooltipShownRecorder(repository, fragment)
                )
                Unit
            }
            9 -> {
                val route = first as String
                val scene = second as TriggerScene
                // The captured order is route then scene, while navigate takes scene then route.
                SceneNavigator.navigate(scene, route)
                Unit
            }
            10 -> {
                val delegate = first as MapDelegate
                val callback = second as () -> Any?
                delegate.cityFlag = null
                callback.invoke()
                Unit
            }
            11 -> {
                val fragment = first as TrailFragment
                val callback = second as () -> Any?
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Whether the callback runs is left to startRunIfPossible. The call runs
                    // inside the view lifecycle scope, so it stops if the view is destroyed.
                    fragment.startRunIfPossible { callback.invoke() }
                }
                Unit
            }
            else -> {
                // This branch handles every caseId not matched above, including negative values.
                val controller = first as SyncController
                val newState = second as String
                val holder = controller.session
                // The state is captured before any update, so the resume check below works from
                // the state as it was when the call arrived.
                val previous = holder?.episodeState
                if (holder != null) {
                    val episodeState = holder.episodeState
                    // The app's visibility (foreground or background); persists only on a real
                    // change. Repeating the same visibility writes nothing.
                    if (episodeState != null && episodeState.appVisibility != newState) {
                        // copy replaces only appVisibility, so status and the other fields carry
                        // over. For example, a running session whose visibility was "background"
                        // becomes "foreground" and is persisted once.
                        holder.episodeState = episodeState.copy(appVisibility = newState)
                        holder.persistState()
                    }
                }
                // Back in the foreground while a run is still going: resume it
                if (newState == "foreground" && previous != null && previous.status == "running") {
                    val current = controller.session
                    if (current != null) {
                        // The session is read again so that recovery gets the current holder,
                        // together with the pre-update state and the controller's current key.
                        RunCollectionHealthTracker.recoverFromExitInfo(current, previous, null, controller.getCurrentKey())
                    }
                }
                Unit
            }
        }
    }
}
