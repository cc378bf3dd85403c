/*
 * Requests Android permissions for an Activity, Fragment or Context. checkPermissions keeps only
 * the permissions not yet granted and builds a title and rationale text from string resources;
 * requestPermissions hands these to PermissionUtils. Both outcomes are wrapped in
 * PermissionCacheClearer, so every originally requested permission is emitted on
 * requestedPermissions before the caller's callback runs.
 */
package app.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.discover.AppContainer
import app.event.EventSubject
import app.permission2.PermissionUtils
import app.storage.KeyValueStore
import com.lorvodex.rn.common.R
import com.lorvodex.utils.core.StringUtils
import java.util.ArrayList
import java.util.HashSet

object PermissionHelper {
    internal val requestedPermissions = EventSubject<String>()

    fun requestPermissions(
        activityOrFragment: Any,
        permissions: Array<out String>,
        onGranted: (() -> Unit)? = null,
        onRejected: (() -> Unit)? = null
    ) {
        // When all permissions are already granted, the wrapper holds the full list with an empty
        // title and message, and that list is still passed on.
        val wrapper = checkPermissions(activityOrFragment, *permissions)
        PermissionUtils.requestPermissions(
            target = activityOrFragment,
            permissions = wrapper.permission.toTypedArray(),
            onGranted = PermissionCacheClearer(permissions, onGranted),
            onDenied = PermissionCacheClearer(permissions, onRejected),
            title = wrapper.title,
            message = wrapper.msg
        )
    }

    fun checkPermissions(activityOrFragment: Any, vararg permissions: String): PermissionWrapper {
        // A detached support Fragment can return a null context, and an unknown type gives null.
        val context = when (activityOrFragment) {
            is Activity -> activityOrFragment
            is Fragment -> activityOrFragment.context
            is Context -> activityOrFragment
            is android.app.Fragment -> activityOrFragment.activity
            else -> null
        }
        val needPermissions = ArrayList<String>()
        // Without a context nothing can be checked, so every permission is treated as still
        // needed.
        context?.let { ctx ->
            needPermissions += permissions
                    .filter { !PermissionUtils.isPermissionGranted(ctx, it) }
        } ?: needPermissions.addAll(permissions)
        if (needPermissions.isEmpty()) {
            return PermissionWrapper(ArrayList(permissions.toList()))
        }

        // A set removes duplicates, so permissions that share a message resource add it only once.
        // Its iteration order, not the request order, decides the order of the text.
        val messageResIds = HashSet<Int>()
        needPermissions.toTypedArray().forEach { permission ->
            AppContainer.getInstance().packageHelper?.permissionMessages()?.get(permission)?.let { messageResIds.add(it) }
        }
        // The message is the start text, then each mapped permission message, then the end text.
        // Permissions with no mapping add nothing.
        val builder = StringBuilder()
        builder.append(StringUtils.getString(R.string.react_common_ru_permission_start))
        messageResIds.forEach {
            builder.append(String.format(StringUtils.getString(it)))
        }
        builder.append(StringUtils.getString(R.string.react_common_ru_permissions_end))
        val customMessage = builder.toString()
        return PermissionWrapper(
            needPermissions,
            StringUtils.getString(
                R.string.react_common_ru_permission_title_tip
            ),
            customMessage
        )
    }

    /**
     * Title and message stay empty when no request text was built.
     */
    data class PermissionWrapper(
        val permission: List<String>,
        val title: String = "",
        val msg: String = "",
    )

    private val ReadContactsPermission by lazy {
        KeyValueStore.create("permission_read_contacts")
    }
}
