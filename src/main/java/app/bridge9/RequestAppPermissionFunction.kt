/*
 * Asks the user for app permissions named by the caller and reports the outcome through the
 * listener.
 */
package app.bridge9

import android.content.Context
import app.horizon.result.ResultListener2
import app.permission.PermissionCacheClearer
import app.permission.PermissionHelper
import app.permission2.PermissionUtils
import com.lorvodex.utils.XYUtilsCenter

class RequestAppPermissionFunction(receiver: XhsBasicHorizonBridge) :
    (HashMap<String, Any>, ResultListener2) -> Unit {
    override fun invoke(params: HashMap<String, Any>, listener: ResultListener2) {
        // A missing or wrongly typed "name" becomes an empty list, but every entry of a given list
        // must be a String or the map cast below throws.
        val aNames = params["name"] as? List<*> ?: ArrayList<String>()
        val sTitle = params["title"] as? String ?: ""
        val sContent = params["content"] as? String ?: ""
        val context: Context = XYUtilsCenter.getAppContext()
        val aForbiddenNames =
            aNames.map { it as String }
                .toTypedArray<String>()
        val oSuccessCallback =
            SuccessCallback(
                listener
            )
        val oFailureCallback =
            FailureCallback(
                listener
            )
        // The permissions actually requested and the default dialog title and message come from
        // this check, not directly from the names.
        val oCheckResult = PermissionHelper.checkPermissions(
            context,
            *aForbiddenNames
        )
        PermissionUtils.requestPermissions(
            context, oCheckResult.permission.toTypedArray(),
            PermissionCacheClearer(aForbiddenNames, oSuccessCallback),
            PermissionCacheClearer(aForbiddenNames, oFailureCallback),
            if (sTitle.isEmpty()) oCheckResult.title else sTitle,
            if (sContent.isEmpty()) oCheckResult.msg else sContent
        )
    }
}
