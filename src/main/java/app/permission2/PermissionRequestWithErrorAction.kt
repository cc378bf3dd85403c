/*
 * Shows the pending dialog when the flag is set, requests all permissions, and hands the caller
 * one combined PermissionState built from the buffered list. It then stores that state and
 * dismisses the dialog. A stream error calls the callback with null and does not dismiss the
 * dialog.
 */
package app.permission2

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class PermissionRequestWithErrorAction(private val mCondition: Ref.BooleanRef, private val mPredicate: PermissionRequester, private val mFactory: Array<String>, private val mRunnable: (PermissionState?) -> Unit) : () -> Unit {
    override fun invoke() {
        val dialog = PermissionUtils.pendingDialog.let {
            PermissionUtils.pendingDialog = null
            it
        }
        dialog?.also { if (mCondition.element) it.show() }
        PermissionRequester.requestPermissions(mPredicate, Observable.just(PermissionRequester.EMPTY_MARKER), *mFactory)
            .buffer(mFactory.size)
            .map { states -> PermissionState(states) }
            .`as`(AutoDispose.autoDisposable<PermissionState>(ScopeProvider.UNBOUND))
            .subscribe(
                { state ->
                    mRunnable(state)
                    // The combined state's name is the permission names joined without a
                    // separator, so the stored key is that joined name plus "_key".
                    PermissionUtils.saveGrantState(state)
                    dialog?.dismiss()
                }, { _: Throwable -> mRunnable(null) }
            )
    }
}
