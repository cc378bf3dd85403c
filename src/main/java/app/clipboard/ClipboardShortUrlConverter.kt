/*
 * Resolves a short URL through ShortUrl2OriginRepo's flow. Each emitted origin URL goes to the
 * callback, and errors go to onError. Collection suspends the caller until the flow completes.
 * Errors from building the flow also reach onError, while cancellation is rethrown.
 */
package app.clipboard

import app.animation4.ActionDispatcher
import app.callbacks.BroadcastController
import app.log.AppLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import shorturl.ShortUrl2OriginRepo

/**
 * 短链接到原始链接的转换器
 */
class ClipboardShortUrlConverter {
    
    private val converter = ShortUrl2OriginRepo()
    
    /**
     * 将短链接转换为原始链接
     * 
     * @param shortUrl 短链接
     * @param callback 成功回调
     * @param onError 错误回调
     */
    suspend fun convertShortUrl(
        shortUrl: String,
        callback: BroadcastController,
        onError: ActionDispatcher
    ) {
        try {
            AppLog.logDebug(TAG, "开始转换短链接: $shortUrl")
            
            // 通过短链仓库获取原始链接
            val flowOrigin = converter.getOriginUrl(shortUrl)
            val resultFlow = flowOrigin
                .onStart {
                    AppLog.logDebug(TAG, "开始请求原始链接")
                }
                .onEach { originUrl ->
                    // 获取原始链接成功
                    AppLog.logDebug(TAG, "成功获取原始链接: $originUrl")
                    // Because onEach and catch sit before flowOn, the callback and the error
                    // handler run on Dispatchers.IO.
                    callback(originUrl)
                }
                .catch { throwable ->
                    // 获取原始链接失败
                    AppLog.logError(TAG, "获取原始链接失败", throwable)
                    // catch sees upstream failures, including exceptions thrown by the callback in
                    // onEach.
                    onError(throwable)
                }
                .flowOn(Dispatchers.IO)
            // The empty collector only drives the flow; all work happens in the operators above.
            resultFlow.collect { }
            
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into an onError call.
            throw e
        } catch (e: Exception) {
            AppLog.logError(TAG, "短链接转换异常", e)
            onError(e)
        }
    }
    
    companion object {
        private const val TAG = "ClipboardShortUrlConverter"
    }
}
