package scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Scopes that end with a lifecycle event of an Android component.
 */
object ScopeProviders {

    /**
     * Ends when [owner] reaches [untilEvent], or at once when it is already destroyed. Subscribe on
     * the main thread (the lifecycle is only observed there); the observer is removed on the main
     * thread when the scope is disposed.
     */
    @JvmStatic
    fun from(owner: LifecycleOwner, untilEvent: Lifecycle.Event): ScopeProvider = ScopeProvider {
        Completable.create { emitter ->
            val lifecycle = owner.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                emitter.onComplete()
                return@create
            }
            val observer = LifecycleEventObserver { _, event ->
                if (event == untilEvent || event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onComplete()
                }
            }
            lifecycle.addObserver(observer)
            emitter.setCancellable {
                AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) }
            }
        }
    }
}
