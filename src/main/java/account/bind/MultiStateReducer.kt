/*
 * Routes each call to one reducer or callback picked by kind. Kinds 0 and 3 to 7 copy the Async
 * data into one field of the cast state and return the copy. Kind 2 logs a failed upload schedule
 * for the given user id. Any kind above 7 fails a timed-out publish attempt. State and data must
 * match the types the chosen branch casts to, or a ClassCastException is thrown.
 */
package account.bind

import com.dorbevo.sigma.account.state.StepFourState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.airbnb.mvrx.Async
import app.log.AppLog
import app.run2.PublishState
import app.run2.RunPublishSession
import app.run2.RunPublishTerminal

// kind selects which of the merged callbacks runs
class MultiStateReducer(val kind: Int) : (Any, Any) -> Any? {

    /**
     * Returns the new state copy for Async kinds, Unit for kind 2, and null or the completion
     * result for the publish branch.
     */
    override fun invoke(state: Any, data: Any): Any? = when (kind) {
        0 -> {
            val s = state as StepFourState
            val d = data as Async<Nothing>
            s.copy(commitAsync = d)
        }
        1 -> {
            val msg = state as String
            val attempt = data as Int
            Unit
        }
        2 -> {
            val userId = state as String
            val e = data as Throwable
            // The user id is put in the message so the failed schedule can be traced to an
            // account.
            AppLog.logError(
                "SamsungHealthUploadNotifier",
                "schedule upload failed, userId=$userId",
                e
            )
            Unit
        }
        3 -> {
            val s = state as CommonConnectState
            val d = data as Async<Nothing>
            s.copy(commonWebViwConnectResultAsync = d)
        }
        4 -> {
            val s = state as CommonConnectState
            val d = data as Async<Nothing>
            s.copy(disConnectAsync = d)
        }
        5 -> {
            val s = state as DataImportState
            val d = data as Async<Nothing>
            s.copy(syncRecentAsync = d)
        }
        6 -> {
            val s = state as GaochiConnectState
            val d = data as Async<Nothing>
            s.copy(appStatusAsync = d)
        }
        7 -> {
            val s = state as GaochiConnectState
            val d = data as Async<Nothing>
            s.copy(disConnectAsync = d)
        }
        else -> {
            val session = state as RunPublishSession
            val source = data as String
            // only the attempt still bound to this page source is failed
            synchronized(session.lock) {
                // Returns null when the session now belongs to another page source. Holding
                // session.lock makes the source check and the completion one step for all code
                // that takes the same lock.
                if (session.pageSource != source) null
                else session.completeAttempt(
                    RunPublishTerminal(PublishState.FAILED, session.publishTransitionId, "publish_page", "REQUEST_TIMEOUT")
                )
            }
        }
    }
}
