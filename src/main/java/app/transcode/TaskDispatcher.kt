/*
 * Serves three unrelated roles through the same three untyped slots, and which role applies
 * depends on the constructor that built the instance. As a Drawable-to-bytes transcoder it wraps a
 * bitmap drawable in a pooled BitmapResource for the bitmap transcoder in current, or passes a GIF
 * resource to the transcoder in pending. The no-arg constructor, used by restart, builds a
 * dispatcher whose two RequestWorker threads share one PriorityBlockingQueue. The marker-Int
 * constructor instead tracks observation contexts: createTask registers a context and makes it
 * current, clearCurrent unsets it, and finishTask removes it and reports whether it was still
 * current.
 */
package app.transcode

import analytics.AnalyticsEvent
import analytics.RequestWorker
import analytics.ResponseHandler
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.Bitmap
import app.image.preview.BubbleController
import app.recovery.RecoverTrigger
import app.recovery.RunRecoveryRawIdentity
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dorbevo.sigma.run.notification.FreshnessState
import com.dorbevo.sigma.run.notification.NotificationConfig
import com.dorbevo.sigma.run.notification.RunServiceCommand
import com.dorbevo.sigma.run.notification.RunServiceObservationContext
import options.Options2
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

class TaskDispatcher : ResourceTranscoder<Drawable, ByteArray> {

    // The three slots hold different objects depending on the constructor used:
    // transcoding (pool, bitmap transcoder, gif transcoder), request dispatching
    // (worker array, queue, counter) or notification tracking (id supplier, current context, active contexts).
    var current: Any?
    val pending: Any?
    val workers: Any?

    constructor(workers: Any?, current: Any?, pending: Any?) {
        this.workers = workers
        this.current = current
        this.pending = pending
    }

    constructor() {
        current = PriorityBlockingQueue<Any>()
        pending = AtomicInteger()
        workers = arrayOfNulls<RequestWorker>(2)
    }

    constructor(bubbles: BubbleController, items: List<*>, parent: TaskDispatcher) {
        workers = bubbles
        current = items
        pending = parent
    }

    /**
     * The Int value is ignored; only its presence selects this tracking layout.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Int) {
        workers = { UUID.randomUUID().toString() }
        current = null
        pending = LinkedHashSet<RunServiceObservationContext>()
    }

    @Synchronized
    internal fun createTask(
        taskState: NotificationConfig,
        keyProvider: RunRecoveryRawIdentity,
        current_workout: RunServiceCommand,
        hasSummary: RecoverTrigger,
    ): RunServiceObservationContext {
        // Each task gets a fresh random UUID string from the supplier held in workers; this cast
        // only succeeds on an instance built by the marker constructor.
        val task = RunServiceObservationContext(
            (workers as () -> Any?).invoke() as String,
            taskState,
            keyProvider,
            current_workout,
            hasSummary
        )
        // The newest task becomes current even if earlier ones are still registered, so those
        // older ones are later reported STALE.
        current = task
        (pending as LinkedHashSet<RunServiceObservationContext>).add(task)
        return task
    }

    @Synchronized
    internal fun finishTask(context: RunServiceObservationContext): FreshnessState? {
        // A context that was never registered or has already finished yields null, so only the
        // first finish call for a context gets a state.
        if (!(pending as LinkedHashSet<RunServiceObservationContext>).remove(context)) {
            return null
        }
        // Finishing does not clear current, so a finished context stays current until clearCurrent
        // or a new createTask replaces it.
        return if (current == context) FreshnessState.CURRENT else FreshnessState.STALE
    }

    @Synchronized
    internal fun clearCurrent(context: RunServiceObservationContext) {
        // Only the context that is current can clear it, so a late call from a superseded context
        // leaves the newer one in place.
        if (current != context) {
            return
        }
        current = null
    }

    override fun transcode(resource: Resource<Drawable>, options: Options2): Resource<ByteArray>? {
        // A null drawable, or one that is neither a BitmapDrawable nor a GifDrawable, falls
        // through to return null.
        val bitmapDrawable = resource.get() as Drawable?
        if (bitmapDrawable is BitmapDrawable) {
            // The pool held in workers backs the wrapper, so the bitmap transcoder in current
            // receives a Resource<Bitmap>.
            val bitmapResource = BitmapResource.obtain(bitmapDrawable.bitmap, workers as BitmapPool)
            return (current as ResourceTranscoder<Bitmap, ByteArray>).transcode(bitmapResource, options)
        } else if (bitmapDrawable is GifDrawable) {
            return (pending as ResourceTranscoder<GifDrawable, ByteArray>).transcode(resource as Resource<GifDrawable>, options)
        }
        return null
    }

    companion object {
        /**
         * Last dispatcher built by restart; its workers are stopped when the next one is created.
         */
        private var previous: TaskDispatcher? = null

        @JvmStatic
        fun restart(): TaskDispatcher {
            val dispatcher = TaskDispatcher()
            val workers = dispatcher.workers as Array<RequestWorker?>
            // Each old worker is flagged to quit and interrupted; null slots are skipped, and on
            // the first call there is no previous, so nothing is stopped.
            for (worker in (previous?.workers as Array<RequestWorker?>?).orEmpty()) {
                worker?.quit = true
                worker?.interrupt()
            }

            for (i in workers.indices) {
                // Both new workers get the same queue from this dispatcher's current slot, and
                // each gets its own ResponseHandler.
                val worker = RequestWorker(dispatcher.current as PriorityBlockingQueue<AnalyticsEvent>, ResponseHandler())
                workers[i] = worker
                worker.start()
            }
            // Recorded only after the new workers have started, so the next restart can shut these
            // ones down.
            previous = dispatcher
            return dispatcher
        }
    }

}
