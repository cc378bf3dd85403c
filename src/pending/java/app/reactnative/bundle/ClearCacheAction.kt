package app.reactnative.bundle

import app.queue.TaskDispatcher

object ClearCacheAction : Function0<Unit> {
    override fun invoke() {
        // Clearing is handed to TaskDispatcher as a ClearCacheTask, not done inline.
        TaskDispatcher.dispatch(ClearCacheTask())
    }
}
