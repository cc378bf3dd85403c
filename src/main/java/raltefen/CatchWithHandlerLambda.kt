package raltefen

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import app.network3.NetRecoverProviderImpl
import toast.ToastUtils

/**
 * 自定义异常处理操作符，处理异常
 * @param handler 异常处理函数，可为null
 */
class CatchWithHandlerLambda(private val handler: ((Throwable) -> Unit)?) {

    /**
     * Every cause produces a toast first, and then the same cause goes to handler when one is
     * given. The collector is never used.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        // 处理异常信息
        cause.let { curException ->
            if (NetRecoverProviderImpl.INSTANCE.isConnected() == false) {
                // 网络未连接时显示提示
                ToastUtils.showText("网络连接已中断")
            } else {
                // 显示异常信息
                ToastUtils.showText(curException.message)
            }
        }
        handler?.invoke(cause)
    }
}

/** Catches upstream failures: shows a toast, then passes the cause to [handler] when one is given. */
fun <T> Flow<T>.catchError(handler: ((Throwable) -> Unit)? = null): Flow<T> {
    val onError = CatchWithHandlerLambda(handler)
    return catch { cause -> onError(this, cause) }
}
