package raltefen

import kotlinx.coroutines.flow.FlowCollector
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
