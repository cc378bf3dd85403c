/*
 * Takes the shared pending dialog and shows it when the flag is set, then requests all permissions
 * together. It calls the granted callback only if every state is granted, and otherwise the
 * optional denied callback. It then stores the outcome per permission and dismisses the dialog;
 * stream errors are ignored.
 */
package app.permission2

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.utils.core.LocalTaskStore
import io.reactivex.Observable
import kotlin.jvm.internal.Ref

class PermissionRequestAction(private val mCondition: Ref.BooleanRef, private val mPredicate: PermissionRequester, private val mFactory: Array<String>, private val mRunnable: () -> Unit, private val mTitle: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        // Resetting the shared field to null means each pending dialog is used by only one
        // request.
        val dialog = PermissionUtils.pendingDialog.let {
            PermissionUtils.pendingDialog = null
            it
        }
        dialog?.also { if (mCondition.element) it.show() }
        // Buffering by the array size collects the states into lists of that size before checking
        // them. For example, with two permissions the result is granted only if both are granted.
        PermissionRequester.requestPermissions(mPredicate, Observable.just(PermissionRequester.EMPTY_MARKER), *mFactory)
            .buffer(mFactory.size)
            .map { states -> states.all { it.granted } }
            .`as`(AutoDispose.autoDisposable<Boolean>(ScopeProvider.UNBOUND))
            .subscribe(
                { granted ->
                    if (granted) mRunnable() else mTitle?.invoke()
                    // Every permission gets the same stored value, STATE_GRANTED or 0, under its
                    // name plus "_key", even when only some of them were denied.
                    for (p in mFactory) LocalTaskStore.saveInt("${p}_key", if (granted) PermissionUtils.STATE_GRANTED else 0)
                    dialog?.dismiss()
                }, { _: Throwable -> }
            )
    }
}
