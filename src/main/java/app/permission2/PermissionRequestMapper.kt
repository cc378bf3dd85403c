/*
 * Maps any input to one observable of permission states, with one source per permission,
 * concatenated in array order. A permission that is already granted yields a granted state at
 * once, and one revoked by policy yields a denied state. Any other permission waits on a
 * PublishSubject kept in the holder fragment's pendingRequests map. Only permissions with no
 * subject yet are passed to the fragment's requestPermissions, so a permission already waiting is
 * not asked for twice.
 */
package app.permission2

import android.text.TextUtils
import androidx.core.content.PermissionChecker
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class PermissionRequestMapper<T : Any, R>(private val mCondition: PermissionRequester, private val mFactory: Array<String>) : Function<T, Observable<PermissionState>> {
    override fun apply(input: T): Observable<PermissionState> {
        val observables = ArrayList<Observable<PermissionState>>(mFactory.size)
        val unrequested = ArrayList<String>()
        val holder = mCondition.holder
        for (permission in mFactory) {
            val context = mCondition.context
            // Zero is PermissionChecker's granted value; a null context skips both checks and
            // falls through to the pending subject.
            if (context != null && PermissionChecker.checkSelfPermission(context, permission) == 0) {
                observables.add(Observable.just(PermissionState(permission, true, false)))
            } else if (context != null && context.packageManager.isPermissionRevokedByPolicy(permission, context.packageName)) {
                observables.add(Observable.just(PermissionState(permission, false, false)))
            } else {
                // Permissions already waiting for a result share the pending subject
                var subject = holder.getOrCreateFragment().pendingRequests[permission]
                if (subject == null) {
                    unrequested.add(permission)
                    subject = PublishSubject.create<PermissionState>()
                    holder.getOrCreateFragment().pendingRequests[permission] = subject
                }
                observables.add(subject)
            }
        }
        if (!unrequested.isEmpty()) {
            val unrequestedArray = unrequested.toTypedArray()
            TextUtils.join(", ", unrequestedArray)
            holder.getOrCreateFragment().requestPermissions(unrequestedArray, 42)
        }
        // concat subscribes to each source in turn, so states come out in the order of mFactory
        // even when a subject emits later.
        return Observable.concat(Observable.fromIterable(observables))
    }
}
