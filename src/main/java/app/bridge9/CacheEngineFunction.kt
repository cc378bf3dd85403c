package app.bridge9

import android.app.Activity
import app.horizon.result.ResultListener2
import com.lorvodex.utils.core.TaskUtils
import java.lang.ref.WeakReference

class CacheEngineFunction(private val receiver: XhsBasicHorizonBridge) :
    (HashMap<String, Any>, ResultListener2) -> Unit {
    /**
     * Returns at once; the listener is handed to the queued task. A context that is not an
     * Activity is passed as null.
     */
    override fun invoke(params: HashMap<String, Any>, listener: ResultListener2) {
        // The activity is held weakly so the queued task does not keep it alive
        TaskUtils.execute(CacheEngineTask(params, WeakReference(receiver.context as? Activity), listener))
    }
}
