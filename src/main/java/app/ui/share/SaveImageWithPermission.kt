/*
 * Runs once storage permission is granted. It emits the image request on the IO scheduler and maps
 * it through MediaFileSaver.instance. The stream is bound to the activity's lifetime when the
 * activity is a ScopeProvider, and left unbound otherwise. Both the success and error handlers
 * receive the same SaveImageResultCallback.
 */
package app.ui.share

import android.app.Activity
import android.util.Log
import app.horizon.result.ResultListener2
import app.horizon.system.ErrorResultHandler
import app.horizon.system.MediaFileSaver
import app.horizon.system.SaveResultHandler
import app.queue.TaskDispatcher
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import io.reactivex.Observable
import web.fetch.FetchRequest

class SaveImageWithPermission(private val activity: Activity, private val imageData: FetchRequest, private val callback: ResultListener2) : () -> Unit {
    override fun invoke() {
        Log.d("aaa", "execWithPermission")

        val resultCallback = SaveImageResultCallback(callback)
        Observable.just(imageData)
                .subscribeOn(TaskDispatcher.ioScheduler())
                .map(MediaFileSaver.instance)
                .`as`(AutoDispose.autoDisposable(activity as? ScopeProvider ?: ScopeProvider.UNBOUND))
                .subscribe(SaveResultHandler(activity, resultCallback), ErrorResultHandler(resultCallback))
    }
}
