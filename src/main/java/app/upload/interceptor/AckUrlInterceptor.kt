/*
 * Confirms an upload with the server. upload builds a parameter map from the request, from the
 * error reporter's app and device ids, and from the log start time and count held in
 * request.response. It sends the map through AppUtils.pendingHolder and blocks until the callback
 * answers. A callback failure is rethrown from upload, and handleException passes it to the base
 * class and then to reportError.
 */
package app.upload.interceptor

import app.http.ResultCallback
import app.log.AppLog
import app.payload.BaseUploader
import app.payload.UploadConfig2
import app.payload.UploadRequest
import app.garrivio.FileKeyValueResult
import app.training.AppUtils
import java.util.concurrent.CountDownLatch

class AckUrlInterceptor : BaseUploader() {

  override fun upload(request: UploadRequest) {
    if (request.cdnUrl.isNotEmpty()) {
      throw IllegalArgumentException("AckUrlInterceptor cdnURL is not Empty".toString())
    }
    // Turns the asynchronous request into a blocking call: whichever callback runs releases the
    // latch.
    val latch = CountDownLatch(1)
    var error: Exception? = null

    val pendingHolder = AppUtils.pendingHolder
        ?: throw IllegalStateException("AckUrlInterceptor pendingHolder is null")
    // logStartTime and logCount come from request.response, which LogDirInfoInterceptor sets to
    // the earliest log date string and the log file count.
    pendingHolder.let { holder ->
      holder.request(
          "${holder.baseUrl()}/api/infra/log/upload",
          mapOf(
              "appId" to UploadConfig2.errorReporter.appId,
              "sdkVersion" to "0.0.35",
              "cdnUrl" to request.cdnUrl,
              "token" to request.token,
              "appVersion" to request.appVersionCode.toString(),
              "apmSid" to request.sessionId,
              "userId" to request.userId,
              "source" to "push",
              "platform" to "Android",
              "deviceId" to UploadConfig2.errorReporter.deviceId,
              "logStartTime" to request.response.name,
              "logCount" to request.response.value.toString()
          ),
          object : ResultCallback<FileKeyValueResult> {
            override fun onSuccess(ok: FileKeyValueResult) {
              AppLog.logDebug(getName(), "ack url success:$ok")
              latch.countDown()
            }

            override fun onFailure(exception: Exception) {
              AppLog.logDebug(getName(), "ack url error:$exception")
              // Written on the callback thread; countDown before await makes this write visible to
              // the waiting thread.
              error = exception
              latch.countDown()
            }
          }
      )
    }
    // Has no timeout, so the thread stays blocked until one of the callbacks runs.
    latch.await()
    error?.let { throw it }
  }

  override fun handleException(
    error: Throwable,
    request: UploadRequest
  ) {
    super.handleException(error, request)
    reportError(request, "CDN URL确认失败", error)
  }


  override fun getName(): String = "AckUrlInterceptor"
}
