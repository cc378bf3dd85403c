/*
 * Fetches user school info for the context, then cancels the passed scope's Job, if it has one.
 */
package app.clipboard

import android.content.Context
import invite.GlobalInviteManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ProcessLongUrlCoroutine(private val context: Context) {

    suspend fun run(scope: CoroutineScope) {
        GlobalInviteManager.fetchUserSchoolInfo(context)
        // 处理完成后取消所在的协程
        scope.coroutineContext[Job]?.cancel(null)
    }
}
