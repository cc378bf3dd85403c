/*
 * Entry point for runtime permission requests. requestPermissions builds a PermissionRequester for
 * a live fragment or activity, swaps storage permissions for media ones from API 33, decides
 * whether the pending dialog should show, and posts a runnable that either shows a rationale
 * dialog or requests at once. The shared state lives here: pendingDialog is taken and cleared by
 * the action classes, dialogFactory draws the rationale dialog, and moving to the background
 * empties cachedPermissions. Results are saved as STATE_GRANTED or 0 under the permission name
 * plus "_key", and shouldShowDialog reads an int under that key shape from the default shared
 * preferences.
 */
package app.permission2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Process
import android.preference.PreferenceManager
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorvodex.utils.R
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.utils.core.LocalTaskStore
import com.lorvodex.utils.core.ThreadUtils
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.internal.Ref
import app.log.AppLog

object PermissionUtils {
    val cachedPermissions = CopyOnWriteArraySet<String>()
    /**
     * The action classes read this dialog and reset it to null, so each dialog serves at most one
     * request.
     */
    var pendingDialog: Dialog? = null
    var STATE_GRANTED = 1
    /**
     * Used only as the default for a missing stored value; a stored denial is 0, which matches
     * neither constant and so takes the rationale branch in shouldShowDialog.
     */
    var STATE_DENIED = -1
    var defaultPermissions: Set<String> = setOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_NETWORK_STATE")
    /**
     * The default draws nothing, so showDialog then runs neither callback; setting this to null
     * also skips the dialog.
     */
    var dialogFactory: ((Context, () -> Unit, () -> Unit, String, String, Int, Int) -> Unit)? = { _, _, _, _, _, _, _ -> }

    /**
     * The listener is registered when this object is first used, and each move to the background
     * empties cachedPermissions.
     */
    init {
        XYUtilsCenter.activityTracker.statusListeners.put(this, object : XYUtilsCenter.AppStatusListener {
            override fun onForeground() {
                AppLog.logDebug("PermissionUtils", "action:onForeground")
            }

            override fun onBackground() {
                AppLog.logDebug("PermissionUtils", "action:onBackground Clear Cache Permission")
                if (cachedPermissions.size > 0) {
                    cachedPermissions.clear()
                }
            }
        })
    }

    fun saveGrantState(state: PermissionState) {
        LocalTaskStore.saveInt("${state.name}_key", if (state.granted) STATE_GRANTED else 0)
    }

    /**
     * The context is an added fragment's activity, a FragmentActivity that is not finishing or
     * destroyed, or any Context; for any other target, no dialog is shown and neither callback
     * runs.
     */
    fun showDialog(target: Any?, onConfirm: () -> Unit, onCancel: () -> Unit, title: String, message: String, confirmRes: Int, cancelRes: Int) {
        val context: Context? = if (target is Fragment) {
            if (target.isAdded) target.activity else null
        } else if (target is FragmentActivity) {
            if (target.isFinishing || target.isDestroyed) null else target
        } else if (target is Context) {
            target
        } else {
            null
        }
        if (context != null) {
            dialogFactory?.invoke(context, onConfirm, onCancel, title, message, confirmRes, cancelRes)
        }
    }

    /**
     * Returns null for a detached fragment, a finishing or destroyed activity, and every other
     * target type; requestPermissions then calls onGranted straight away.
     */
    fun initFragment(target: Any?): PermissionRequester? {
        var requester: PermissionRequester? = null
        if (target is Fragment) {
            if (!target.isAdded) {
                return null
            }
            requester = PermissionRequester(target)
        } else if (target is FragmentActivity) {
            if (!target.isFinishing && !target.isDestroyed) {
                requester = PermissionRequester(target)
            }
        }
        return requester
    }

    fun requestPermissions(
        target: Any,
        permissions: Array<String>,
        onGranted: () -> Unit,
        onDenied: (() -> Unit)? = null,
        title: String = "",
        message: String = "",
        confirmRes: Int = R.string.xy_utils__dialog_confirm,
        cancelRes: Int = R.string.xy_utils__dialog_cancel
    ) {
        val requester = initFragment(target)
        if (requester != null) {
            // The same BooleanRef goes to the action, which reads it only when it runs, after the
            // loop below has set it.
            val flag = Ref.BooleanRef()
            flag.element = false
            val list = ArrayList<String>()
            list.addAll(permissions)
            // From API 33 the storage permissions are requested as the media permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // For example, asking for both READ and WRITE storage adds the three media
                // permissions twice, and distinct below leaves each of them once.
                for (permission in permissions) {
                    if (permission == "android.permission.WRITE_EXTERNAL_STORAGE" || permission == "android.permission.READ_EXTERNAL_STORAGE") {
                        list.remove(permission)
                        list.add("android.permission.READ_MEDIA_AUDIO")
                        list.add("android.permission.READ_MEDIA_IMAGES")
                        list.add("android.permission.READ_MEDIA_VIDEO")
                    }
                }
            }
            val requested = list.distinct().toTypedArray()
            for (permission in requested) {
                // A single permission that needs the dialog is enough to set the flag for the
                // whole request.
                if (shouldShowDialog(requester, getPermissionState(target, requester, permission))) {
                    flag.element = true
                    break
                }
            }
            val action = PermissionRequestAction(flag, requester, requested, onGranted, onDenied)
            // The check runnable runs on a background thread and chooses between a rationale
            // dialog and an immediate request.
            ThreadUtils.runInBackground(PermissionCheckRunnable(title, message, action, target, onDenied, confirmRes, cancelRes))
            return
        }
        // Reached only when no requester could be built, so the callback runs without any
        // permission check.
        onGranted()
    }

    fun getPermissionState(target: Any?, requester: PermissionRequester, permission: String): PermissionState {
        // Targets other than an Activity or Fragment count as wanting a rationale.
        val shouldShow = if (target is Activity) {
            target.shouldShowRequestPermissionRationale(permission)
        } else if (target is Fragment) {
            target.shouldShowRequestPermissionRationale(permission)
        } else {
            true
        }
        val context = requester.context
        // A null context counts as not granted.
        val granted = context != null && PermissionChecker.checkSelfPermission(context, permission) == 0
        return PermissionState(permission, granted, shouldShow)
    }

    fun isPermissionGranted(target: Any?, permission: String): Boolean {
        // From API 33, a storage permission counts as granted only when all three media
        // permissions are granted to a Context target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (permission == "android.permission.WRITE_EXTERNAL_STORAGE" || permission == "android.permission.READ_EXTERNAL_STORAGE")) {
            val context = target as? Context
            if (context == null
                || PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") != 0
                || PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") != 0
                || PermissionChecker.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") != 0
            ) {
                return false
            }
        } else {
            if (target !is Context) {
                return false
            }
            // Checks against this process's pid and uid, where 0 means granted.
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            if (target.checkPermission(permission, myPid, myUid) != 0) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true when the permission is not granted and its stored value is STATE_GRANTED or
     * missing. It also returns true, whatever the grant, when the stored value is any other
     * number, such as 0, and a rationale is wanted. For example, a stored 0 with no rationale
     * gives false, and a policy-revoked permission always gives false.
     */
    fun shouldShowDialog(requester: PermissionRequester, state: PermissionState): Boolean {
        val name = state.name
        val key = "${name}_key"
        val prefs = PreferenceManager.getDefaultSharedPreferences(XYUtilsCenter.getApplication())
        // The last stored result of a request, STATE_DENIED when none was stored yet
        val stored = prefs.getInt(key, STATE_DENIED)
        val context = requester.context
        // A null context skips the policy check and still evaluates the stored value.
        if (context == null || !context.packageManager.isPermissionRevokedByPolicy(name, context.packageName)) {
            if (stored == STATE_GRANTED) {
                if (!state.granted) {
                    return true
                }
            } else if (stored == STATE_DENIED) {
                if (!state.granted) {
                    return true
                }
            } else if (state.shouldShowRationale) {
                return true
            }
        }
        return false
    }
}
