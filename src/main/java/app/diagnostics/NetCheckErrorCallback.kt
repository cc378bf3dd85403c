/*
 * Error callback for checkNetwork: it rejects the JS promise if it is still reachable and tracks
 * the bridge call as failed, with the stack trace.
 */
package app.diagnostics

import android.util.Log
import app.firstscreen.ReactModuleTrack
import app.horizon.result.NativeResult
import com.facebook.react.bridge.Promise
import java.lang.ref.SoftReference

class NetCheckErrorCallback(
    @JvmField val promiseRef: SoftReference<Promise>,
    @JvmField val seqId: String?
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        // If the soft reference was cleared, the rejection is skipped but tracking still runs.
        promiseRef.get()?.reject(t)
        ReactModuleTrack.trackBridge(
            "checkNetwork",
            seqId,
            false,
            false,
            errMsg = Log.getStackTraceString(t),
            errType = NativeResult.errorMessage(-1)
        )
    }
}
