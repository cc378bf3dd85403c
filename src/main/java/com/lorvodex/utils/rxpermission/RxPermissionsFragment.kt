/*
 * Receives permission results for requests made with code 42. For each permission it finds the
 * PublishSubject a caller stored under that permission's name, emits one PermissionState to it and
 * then completes it.
 */
package com.lorvodex.utils.rxpermission

import android.annotation.TargetApi
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import app.permission2.PermissionState
import io.reactivex.subjects.PublishSubject

class RxPermissionsFragment : Fragment() {
    val pendingRequests = HashMap<String, PublishSubject<PermissionState>>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Retaining the instance keeps pendingRequests alive across configuration changes.
        retainInstance = true
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 42) {
            return
        }
        val shouldShowRationale = BooleanArray(permissions.size)
        for (index in permissions.indices) {
            shouldShowRationale[index] = shouldShowRequestPermissionRationale(permissions[index])
        }
        for (index in permissions.indices) {
            val subject = pendingRequests[permissions[index]]
            // A permission with no stored subject ends the loop, so later permissions in this
            // result emit nothing.
            if (subject == null) {
                ComparisonHelper.logWarning(
                    "l",
                    "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request."
                )
                break
            }
            // The subject is removed before it emits, so a finished subject is never looked up
            // again.
            pendingRequests.remove(permissions[index])
            // 0 is PackageManager.PERMISSION_GRANTED.
            val granted = grantResults[index] == 0
            subject.onNext(PermissionState(permissions[index], granted, shouldShowRationale[index]))
            subject.onComplete()
        }
    }
}
