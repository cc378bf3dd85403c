/*
 * Adapts a weakly held XhsReactActivity to the PageMonitorHelper white-screen detection contract.
 * Each callback reads the activity again from the weak reference. Most callbacks fall back to
 * null, false, a default color or an empty rect when the reference is cleared or the activity is
 * not an XhsReactActivity. The detector asks isDetectEnabled and isPageAppeared whether to run,
 * and it gets the node finder and crop rect from here. onDetectResult writes the verdict into
 * RnPagePerfMonitor under the activity's perfMonitorKey, and reservedState carries the first
 * verdict across later results.
 */
package app.reactnative3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import skin.SkinUtils
import app.config5.ConfigHolder
import app.firstscreen.RnPagePerfMonitor
import app.log.AppLog
import app.screen2.WhiteScreenResult
import com.facebook.react.R
import com.google.gson.reflect.TypeToken
import com.lorvodex.android.page.monitor.PageMonitorHelper
import com.lorvodex.android.page.monitor.PageMonitorInfo
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.LinkedList

internal class ActivityPageMonitor(private val activityRef: WeakReference<Activity?>) : PageMonitorHelper {
    
    override fun getPageInfo(): PageMonitorInfo {
            val activity = activityRef.get() as? XhsReactActivity
            // Passes findBlankCheckNode as a function reference, so the detector runs the view
            // search itself. whiteDetectEnabled is null when the activity is gone.
            return PageMonitorInfo(
                activityRef,
                WeakReference<Any?>(activity?.evviNia),
                ::findBlankCheckNode,
                activity?.whiteDetectEnabled,
                JSONObject().also {
                    // With org.json, putting a null value leaves the key out, so page_state is
                    // absent when there is no activity.
                    it.put("page_state", activity?.loadState)
                },
            )
        }
    
    override fun isDetectEnabled(): Boolean {
        val activity = activityRef.get() as? XhsReactActivity
        val contextActive = activity?.evviNia?.getReactInstanceManager()?.currentReactContext?.hasActiveReactInstance() == true
        
        AppLog.logInfo("XhsReactActivity", "rnLoadingFail=" + activity?.loadFailed + " activeReactInstance=" + contextActive)
        
        // Detection runs only when white detection is switched on and the page either failed to
        // load or has no active React instance. For example, loadFailed=false with an active
        // instance gives false.
        return activity != null && activity.whiteDetectEnabled && (activity.loadFailed || !contextActive)
    }
    
    
    override fun getIgnoreViewIds(): Set<Int> {
            val activity = activityRef.get() as? XhsReactActivity
            // The set always holds exactly one entry: the activity's background color, or the skin
            // default when the activity is gone.
            return setOf(activity?.getBackgroundColor() ?: SkinUtils.defaultBackgroundColor())
        }
    
    override fun isForceDetect(): Boolean {
        // Returns true whenever the referenced object is not the app context, including when the
        // weak reference has been cleared.
        return XYUtilsCenter.getAppContext() != activityRef.get()
    }
    
    override fun isPageAppeared(): Boolean {
        val activity = activityRef.get() as? XhsReactActivity
        // viewAttached must be exactly true, so a missing activity counts as not appeared.
        return activity?.viewAttached == true
    }
    
    override fun onDetectResult(checkResult: WhiteScreenResult, bitmap: Bitmap, blankRect: Rect, pageParams: JSONObject?) {
        val activity = activityRef.get() as? XhsReactActivity
        // The flag is set on every result, even when whiteScreenMonitor is null and nothing is
        // recorded.
        activity?.reservedFlag = true
        if (activity?.whiteScreenMonitor != null) {
            val flag = activity.reservedState
            // Result types 1 and 2 both count as a white page.
            val isWhitePage = checkResult.type == 2 || checkResult.type == 1
            
            // The first result fixes reservedState: whitePageType 2 means white, 0 means not white.
            if (flag == null) { // first time check
                activity.reservedState = isWhitePage
                if (activity.reservedState == true) {
                    RnPagePerfMonitor.putTopLevelValue(activity.perfMonitorKey, "whitePageType", 2)
                } else {
                    RnPagePerfMonitor.putTopLevelValue(activity.perfMonitorKey, "whitePageType", 0)
                }
                // The sample count is stored only with the first result.
                RnPagePerfMonitor.putExtraInfo(activity.perfMonitorKey, "whiteNodeCheck", checkResult.sampleCount)
            } else {
                val isNotWhitePage = checkResult.type != 2 && checkResult.type != 1
                // A later non-white result after a white first result downgrades whitePageType to
                // 1. For example, type 2 then type 0 gives 2 and then 1. A white result after a
                // non-white first result is not recorded.
                if (flag == true && isNotWhitePage) {
                    RnPagePerfMonitor.putTopLevelValue(activity.perfMonitorKey, "whitePageType", 1)
                }
            }
        }
    }
    
    
    /**
     * Does a breadth-first search from contentView: pop takes from the head and addAll appends
     * children to the tail. It returns the first view tagged blank_check, or null once the queue
     * empties or the visit limit is hit.
     */
    private fun findBlankCheckNode(contentView: View): View? {
        val maxQueueSize = (ConfigHolder.instance.getValueNotNullByType(100, "rn_black_detect_count", object: TypeToken<Int>() {}.type) as Number).toInt()/** max number of views to visit */
        
        val queue = LinkedList<View>()
        queue.add(contentView)
        var processCount = 0/** current task count */
        // With the default limit of 100, at most 100 views are polled. A limit of zero or less
        // returns null without visiting anything.
        while (queue.isNotEmpty() && processCount < maxQueueSize) {
            val poll = queue.pop()
            processCount++
            if (poll.getTag(R.id.blank_check) == true) {
                return poll
            } else if (poll is ViewGroup) {
                if (poll.childCount > 0) {
                    queue.addAll(poll.children)
                }
            }
        }
        return null
    }
    
    override fun onPageEvent(state: String?) {
    
    }
    
    
    override fun getDetectRect(original: Bitmap, blankRect: Rect): Rect {
        val activity = activityRef.get() as? XhsReactActivity
        // Falls back to an all-zero rect when the activity is gone or adjustCropRect returns null.
        return activity?.adjustCropRect(original, blankRect) ?: Rect(0, 0, 0, 0)
    }
}
