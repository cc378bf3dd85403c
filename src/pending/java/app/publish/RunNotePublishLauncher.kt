package app.publish

import android.app.ActivityOptions
import android.content.Context
import app.router2.FlooRouter
import com.sellafen.slytherin.biz_common.router.args.NoteMediaArgs
import com.sellafen.slytherin.biz_common.router.args.RunNotePublishPageArgs
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs

object RunNotePublishLauncher {
    /**
     * Opens the note publish page. The arguments after the page args' own fields (the three id
     * strings and activityOptions) are added as separate route extras, and only when non-null.
     */
    @JvmStatic
    fun openRunNotePublish(
        context: Context,
        emojiUnicode: String? = null,
        emojiText: String? = null,
        title: String? = null,
        content: String? = null,
        sessionId: String? = null,
        medias: List<NoteMediaArgs> = emptyList(),
        activityOptions: ActivityOptions? = null,
        pageSource: Int = 0,
        sportMetrics: SportMetricsArgs = SportMetricsArgs(),
        shoesId: Long? = null,
        shoesTitle: String? = null,
        shoesPicUrl: String? = null,
        recoveryOperationId: String? = null,
        publishTransitionId: String? = null,
        publishObservationSource: String? = null,
        callback: (() -> Unit)? = null,
    ) {
        val pageArgs = RunNotePublishPageArgs(emojiUnicode, emojiText, title, content, sessionId, medias, pageSource, sportMetrics, shoesId, shoesTitle, shoesPicUrl)
        val builder = FlooRouter.build("sigma://run/note/publish").withParcelable("mavericks:arg", pageArgs)
        if (recoveryOperationId != null) {
            builder.withString("recovery_operation_id", recoveryOperationId)
        }
        if (publishTransitionId != null) {
            builder.withString("publish_transition_id", publishTransitionId)
        }
        if (publishObservationSource != null) {
            builder.withString("publish_observation_source", publishObservationSource)
        }
        if (activityOptions != null) {
            builder.withOptions(activityOptions.toBundle())
        }
        // If navigation throws, the callback still runs, and then the exception is rethrown
        // unchanged.
        try {
            builder.navigate(context, ActionCallback(callback))
        } catch (th: Throwable) {
            callback?.invoke()
            throw th
        }
    }
}
