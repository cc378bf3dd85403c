package app.reactnative.bundle

import app.queue.TaskDispatcher

object ClearCacheAction : Function0<Unit> {
    override fun invoke() {
        // Clearing the old bundle directory runs on the IO queue as InitBaseDirTask, not inline.
        TaskDispatcher.postIo(InitBaseDirTask())
    }
}
