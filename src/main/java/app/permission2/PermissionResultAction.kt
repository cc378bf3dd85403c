/*
 * Shows the pending dialog when the flag is set and requests the permissions without buffering.
 * The callback, the grant-state store and the dismiss call therefore run once for every emitted
 * state rather than once per request. Errors are ignored, leaving the dialog as it is.
 */
package app.permission2

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class PermissionResultAction(private val mCondition: Ref.BooleanRef, private val mPredicate: PermissionRequester, private val mFactory: Array<String>, private val mRunnable: (PermissionState?) -> Unit) : () -> Unit {
    override fun invoke() {
        val dialog = PermissionUtils.pendingDialog.let {
            PermissionUtils.pendingDialog = null
            it
        }
        dialog?.also { if (mCondition.element) it.show() }
        PermissionRequester.requestPermissions(mPredicate, Observable.just(PermissionRequester.EMPTY_MARKER), *mFactory)
            .`as`(AutoDispose.autoDisposable<PermissionState>(ScopeProvider.UNBOUND))
            .subscribe(
                { state ->
                    mRunnable(state)
                    PermissionUtils.saveGrantState(state)
                    dialog?.dismiss()
                }, { _: Throwable -> }
            )
    }
}
