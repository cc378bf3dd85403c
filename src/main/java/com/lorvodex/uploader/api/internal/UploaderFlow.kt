/*
 * Drives one file upload through a token-based uploader. It checks that the source bytes, path or
 * uri can be read, gets tokens from fetchAndVerifyTokens or from an asynchronous requestTokens
 * call, lets the subclass pick one, and hands that token and the file to a RobusterUploader.
 * Failures come back through one listener, which may clear the tokens and rerun the flow once on
 * an expiry code, or retry with another selected token. Start events register a local timeout
 * broadcast receiver; success and failure events unregister it. cancel and timeout set shared
 * flags that internalUpload checks before starting.
 */
package com.lorvodex.uploader.api.internal

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bootstrap2.AppResourceProvider
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.lorvodex.uploader.api.MixedToken
import com.lorvodex.uploader.api.RobusterParams
import com.lorvodex.uploader.api.RobusterUploader
import com.lorvodex.uploader.api.UploadableFile
import com.lorvodex.uploader.api.UploaderProgressListener
import com.lorvodex.uploader.api.UploaderResult
import com.lorvodex.uploader.api.UploaderResultListener
import com.lorvodex.uploader.api.UploaderSwitcher
import com.lorvodex.utils.core.NetworkTypeUtils
import errors.UploadErrorCode
import errors.UploadErrorCode.INVALID_ARGUMENT
import errors.UploadErrorCode.MIX_TOKEN_ERROR
import errors.UploadErrorCode.TIMEOUT
import errors.UploadErrorCode.UNAVAILABLE_TOKEN_ERROR
import errors.UploadErrorCode.USER_CANCELLED
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import logging.Logger
import app.queue.TaskDispatcher
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 接口请求，选择可用token
 */
internal abstract class UploaderFlow(val uploaderParams: RobusterParams) : ICancelable {

    /**
     * Set once an expiry code has sent the flow back through processUploadFlow, so a later expiry
     * code on this instance falls through to the normal retry path instead of looping.
     */
    @Volatile
    private var hasCheckExpiredToken = false
    /**
     * Replaced on each selection in internalUpload and retryUpload; analytics and the expiry
     * handler read whichever token is current at that moment.
     */
    internal var currentAvailableToken: MixedToken? = null
    /**
     * Holds only the latest uploader; retryUpload overwrites it, so cancel and timeout reach only
     * the attempt in progress.
     */
    internal var uploader: RobusterUploader? = null
    /**
     * Read by internalUpload before any uploader is built; once true, a later internalUpload call
     * on this instance fails at that check.
     */
    @Volatile
    internal var mCanceled = AtomicBoolean(false)
    /**
     * Set before cancel by the timeout receiver, so that checks of mCanceled can report TIMEOUT
     * instead of USER_CANCELLED.
     */
    @Volatile
    internal var mTimeout = AtomicBoolean(false)
    private val analyzer: RobusterAnalyzer = RobusterAnalyzer()

    /**
     * Returns true for any string containing "./", which also covers every string containing
     * "../"; callers treat true as invalid.
     */
    private fun checkStringInValid(str: String): Boolean {
        var result = false
        if (str.contains("../", false)) {
            result = true
        }
        if (str.contains("./", false)) {
            result = true
        }
        return result
    }

    /**
     * Accepts the first usable source in this order: in-memory bytes, a readable file path, then a
     * uri, falling back to a file uri built from the path.
     */
    private fun checkUploadParamsValid(params: RobusterParams): Boolean {
        val byteArray = params.fileBytes
        if (byteArray != null) return true

        if (params.filePath != null && isFileValid(params.filePath)) {
            return true
        }

        var uri = params.uri

        // A path that failed isFileValid is tried again here as a file uri through the content
        // resolver.
        if (uri == null && params.filePath !== null) {
            val file = File(params.filePath)
            uri = Uri.fromFile(file)
        }
        if (uri != null && isUrlValid(uri)) {
            return true
        }
        return false
    }

    /**
     * Reported as the operator to requestTokens: "wifi" on a Wi-Fi network, the operator name when
     * READ_PHONE_STATE is granted, otherwise "unknown".
     */
    private val simOperator: String
        get() {
            val networkInfo: NetworkInfo? = NetworkTypeUtils.getActiveNetworkInfo()
            val isWifi = networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
            return if (isWifi) {
                "wifi"
            } else {
                val context = AppResourceProvider.currentContext()
                val permissionResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)

                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    NetworkTypeUtils.getOperatorName()
                } else {
                    "unknown"
                }
            }
        }

    /**
     * Proves the file is readable by opening it and reading one byte; an empty file still passes,
     * because read returns -1 without throwing.
     */
    private fun isFileValid(path: String): Boolean {
        if (checkStringInValid(path)) {
            return false
        }
        var fileInputStream: FileInputStream? = null
        try {
            val file = File(path)
            fileInputStream = FileInputStream(file)
            val value = ByteArray(1)
            fileInputStream.read(value)
        } catch (e: Throwable) {
            // Any failure, including a missing file or a denied permission, counts as invalid
            // rather than propagating.
            return false
        } finally {
            fileInputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                }
            }
        }
        return true
    }

    /**
     * Treats these three service strings and the two numeric codes as a stale token; for example,
     * "ExpiredToken" triggers a token clear and a fresh flow, while any other code goes to retry.
     */
    private fun isTokenExpired(errCode: String): Boolean {
        return "AccessDenied" == errCode
            || "ExpiredToken" == errCode
            || "FileAlreadyExists" == errCode
            || UploadErrorCode.QINIU_TOKEN_EXPIRED.code.toString() == errCode
            || UploadErrorCode.TENCENT_TOKEN_EXPIRED.code.toString() == errCode

    }

    /**
     * Valid means the content resolver can open the uri for reading; the descriptor is closed at
     * once and only its existence matters.
     */
    private fun isUrlValid(uri: Uri): Boolean {
        try {
            if (checkStringInValid(uri.toString())) {
                return false
            }
            val descriptor = AppResourceProvider.currentContext().contentResolver.openFileDescriptor(uri, "r")
            descriptor?.let {
                it.close()
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sets the flag before cancelling the uploader, so a concurrent internalUpload that has not
     * started yet also sees the cancellation.
     */
    override fun cancel() {
        mCanceled.set(true)
        uploader?.cancel()
    }

    /**
     * For type "image" this yields "key_req_timestampv2_image".
     */
    internal fun getTokenTimestamp(type: String): String {
        return "key_req_timestampv2_" + type
    }

    /**
     * 内部上传接口
     */
    @Throws(IOException::class)
    open fun internalUpload(resultListener: UploaderResultListener, tokenList: List<MixedToken>) {
        // Each early failure calls notifyUploadStart first so the analytics failure has a matching
        // start and the receiver registration is paired with the unregister in notifyUploadFailed.
        if (tokenList.isEmpty()) {
            notifyUploadStart()
            notifyUploadFailed(MIX_TOKEN_ERROR.name, MIX_TOKEN_ERROR.errorMsg)
            resultListener.onFailed(MIX_TOKEN_ERROR.name, MIX_TOKEN_ERROR.errorMsg)
            return
        }
        currentAvailableToken = selectAvailableToken(tokenList)
        Logger.i("Uploader-Flow", "internalUpload currentToken=${currentAvailableToken?.token}")
        // A token with an empty fileId is rejected the same way as no token at all.
        if (currentAvailableToken == null || TextUtils.isEmpty(currentAvailableToken?.fileId)) {
            notifyUploadStart()
            notifyUploadFailed(UNAVAILABLE_TOKEN_ERROR.name, UNAVAILABLE_TOKEN_ERROR.errorMsg)
            resultListener.onFailed(UNAVAILABLE_TOKEN_ERROR.name, UNAVAILABLE_TOKEN_ERROR.errorMsg)
            return
        }
        // This branch reports directly to the listener without start or failure analytics, since
        // no upload was begun.
        if (mCanceled.get()) {
            if (mTimeout.get()) {
                Logger.i("Uploader-UploadFlowMulti", "timeout")
                resultListener.onFailed(TIMEOUT.name, TIMEOUT.errorMsg)
            } else {
                Logger.i("Uploader-UploadFlowMulti", "cancel")
                resultListener.onFailed(USER_CANCELLED.name, USER_CANCELLED.errorMsg)
            }
            return
        }

        notifyUploadStart()

        // The same path, bytes and uri are passed along as given; which one the uploader reads is
        // decided inside UploadableFile and RobusterUploader.
        val dataSource = UploadableFile()
        dataSource.path = uploaderParams.filePath
        dataSource.bytes = uploaderParams.fileBytes
        dataSource.uri = uploaderParams.uri ?: Uri.EMPTY
        // The caller learns the chosen token before the upload starts, including when the upload
        // later fails.
        resultListener.onTokenAccessed(currentAvailableToken)
        uploader = RobusterUploader(
            currentAvailableToken,
            dataSource,
            uploaderParams.uploadConfig,
            false,
            uploaderParams.useBreakPointContinue
        )
        uploader?.let {
            it.setProgressListener(object : UploaderProgressListener {
                override fun onProgress(progress: Double) {
                    resultListener.onProgress(progress)
                }

            })
            it.putAsync(object : UploaderResultListener {
                override fun onSuccess(result: UploaderResult) {
                    Logger.i("Uploader-Flow", "internalUpload onSuccess $result")
                    notifyUploadSuccess()
                    resultListener.onSuccess(result)
                }

                // Every failed attempt is reported to analytics, even when a refresh or retry
                // follows.
                override fun onFailed(errorCode: String?, errorMessage: String?) {
                    notifyUploadFailed(errorCode.orEmpty(), errorMessage.orEmpty())
                    val currentTokenCode = errorCode.orEmpty()
                    // Only the first expiry code per instance clears the stored tokens for this
                    // address and type and reruns the whole flow with the caller's listener.
                    if (isTokenExpired(currentTokenCode) && !hasCheckExpiredToken) {
                        TokenPermitHelper.clear(
                            currentAvailableToken?.address.orEmpty(),
                            uploaderParams.type
                        )
                        processUploadFlow(resultListener)
                        hasCheckExpiredToken = true
                    } else {
                        // Marks the token so that selectAvailableToken can take it into account on
                        // the retry.
                        currentAvailableToken?.hasFailed = true
                        Logger.i(
                            "Uploader-Flow",
                            "internalUpload onFailed $errorCode $errorMessage hasChecker=$hasCheckExpiredToken, token=${currentAvailableToken?.token}"
                        )
                        // No config means retry by default; a config with a null flag means no
                        // retry.
                        val needInternalRetry = if (uploaderParams.uploadConfig != null) {
                            uploaderParams.uploadConfig?.needInternalRetry ?: false
                        } else {
                            true
                        }
                        if (needInternalRetry) {
                            // Passing this anonymous listener makes each retried attempt report
                            // back here, so retries chain until retryUpload returns false or an
                            // attempt succeeds.
                            if (!retryUpload(this, tokenList)) {
                                resultListener.onFailed(errorCode, errorMessage)
                            }
                        } else {
                            resultListener.onFailed(errorCode, errorMessage)
                        }
                    }
                }

                override fun onProgress(progress: Double) {
                    resultListener.onProgress(progress)
                }
            })
        }
    }

    /**
     * If a timeout was flagged, a USER_CANCELLED code is relabelled as TIMEOUT for analytics; the
     * listener still gets the original code.
     */
    open fun notifyUploadFailed(errCode: String, errMessage: String) {
        var errorCode = errCode
        var errorMsg = errMessage
        if (mTimeout.get() && USER_CANCELLED.code.toString() == errCode) {
            errorCode = TIMEOUT.code.toString()
            errorMsg = TIMEOUT.errorMsg
        }
        analyzer.analyzeUploadFailed(
            currentAvailableToken,
            uploaderParams.type,
            errorCode,
            errorMsg,
            0,
            emptyMap(),
            uploaderParams.business,
            uploaderParams.business_type,
            uploaderParams.taskId
        )

        // Unregistering here ends timeout handling for this attempt; a retry registers again
        // through notifyUploadStart.
        val context = AppResourceProvider.currentContext()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Each call registers the receiver for the "action_upload_timeout" local broadcast;
     * registration errors are only logged.
     */
    open fun notifyUploadStart() {
        analyzer.analyzeUploadStart(
            currentAvailableToken,
            uploaderParams.type,
            0,
            uploaderParams.business,
            uploaderParams.business_type,
            uploaderParams.taskId
        )
        try {
            val context = AppResourceProvider.currentContext()
            LocalBroadcastManager.getInstance(context).registerReceiver(
                receiver,
                IntentFilter("action_upload_timeout")
            )
        } catch (e: Throwable) {
            Logger.e(null, e.message, e)
        }
    }

    /**
     * Records success and stops listening for timeout broadcasts.
     */
    open fun notifyUploadSuccess() {
        analyzer.analyzeUploadSuccess(
            currentAvailableToken,
            uploaderParams.type,
            0,
            uploaderParams.business,
            uploaderParams.business_type,
            uploaderParams.taskId
        )

        val context = AppResourceProvider.currentContext()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    /**
     * Stores the token under a key per type and business, and the save time under a key per type;
     * for type "image" and business 2 the token key is "key_tokenv2_image_2".
     */
    fun persistToken(token: String) {
        KVImpl.putString(getTokenKey(uploaderParams.business, uploaderParams.type), token)
        KVImpl.putLong(getTokenTimestamp(uploaderParams.type), System.currentTimeMillis())
    }

    /**
     * Entry point of the flow: tokens from fetchAndVerifyTokens are used directly, otherwise new
     * ones are requested.
     */
    fun processUploadFlow(resultListener: UploaderResultListener) {
        val tokenList = fetchAndVerifyTokens()
        // Fails with INVALID_ARGUMENT only when no source is readable and the subclass or switch
        // asks for the check; with the check off, unreadable input still goes to the uploader.
        if (!checkUploadParamsValid(uploaderParams) && needCheckUploadParams()) {
            Logger.i(
                "Uploader-Flow",
                "processUploadFlow file not exist,path=${uploaderParams.filePath} uri=${uploaderParams.uri}"
            )
            resultListener.onFailed(INVALID_ARGUMENT.code.toString(), INVALID_ARGUMENT.errorMsg)
            return
        }
        Logger.i("Uploader-Flow", "processUploadFlow path=${uploaderParams.filePath}, token=${tokenList.isNullOrEmpty()}")
        // Exceptions thrown while starting the upload are reported as "InternalError" instead of
        // escaping to the caller.
        if (tokenList?.isNotEmpty() == true) {
            try {
                internalUpload(resultListener, tokenList)
            } catch (e: Throwable) {
                Logger.e(null, e.message, e)
                resultListener.onFailed("InternalError", e.message.toString())
            }
        } else {
            //fetch token
            requestTokens(
                simOperator, uploaderParams.type,
                uploaderParams.business,
                uploaderParams.env.ordinal,
                true,
                false,
                3,
                MAX_FILE_ID_SIZE
            ).subscribeOn(TaskDispatcher.ioScheduler())
                .observeOn(TaskDispatcher.ioScheduler())
                .`as`(
                    AutoDispose.autoDisposable(
                        ScopeProvider.UNBOUND
                    )
                )
                .subscribe(Consumer { list ->
                    if (list.isEmpty()) {
                        // The request runs and is observed on the IO scheduler with an unbound
                        // scope, so the listener may be called on a background thread; an empty
                        // result counts as a token error.
                        resultListener.onFailed(MIX_TOKEN_ERROR.name, MIX_TOKEN_ERROR.errorMsg)
                    } else {
                        Logger.i("Uploader-Flow", "request token size=" + list.size)
                        try {
                            internalUpload(resultListener, list)
                        } catch (e: Throwable) {
                            Logger.e(null, e.message, e)
                            resultListener.onFailed("InternalError", e.message.toString())
                        }
                    }
                },
                    Consumer { t ->
                        Logger.e(null, t.message, t)
                        Logger.i("Uploader-Flow", "processUploadFlow ${t.message}")
                        // Errors from the token request itself are reported under the "TokenError"
                        // code.
                        resultListener.onFailed("TokenError", t.message.toString())
                    },
                    Action {
                        Logger.i("Uploader-Flow", "onComplete.")
                    })
        }
    }

    /**
     * Returns false when no retry was started, so the caller reports the failure itself; true
     * means a new attempt now owns the listener.
     */
    fun retryUpload(resultListener: UploaderResultListener, tokenList: List<MixedToken>): Boolean {
        if (!NetworkTypeUtils.isNetworkAvailable()) {
            return false
        }
        currentAvailableToken = selectAvailableToken(tokenList)
        Logger.d(
            "Uploader-Flow",
            "retryUpload $resultListener $tokenList ${uploader?.isCanceled()}" +
                " ${currentAvailableToken?.cloudType} ${currentAvailableToken?.address}"
        )
        // No retry when no token is selected, or when the previous uploader is null or cancelled,
        // since a null result is also not equal to false.
        if (currentAvailableToken == null || uploader?.isCanceled() != false) {
            return false
        }
        // Builds a new uploader with the same source and config; the failed one is dropped and not
        // reused.
        val dataSource = UploadableFile()
        dataSource.path = uploaderParams.filePath
        dataSource.bytes = uploaderParams.fileBytes
        dataSource.uri = uploaderParams.uri ?: Uri.EMPTY
        uploader = RobusterUploader(
            currentAvailableToken,
            dataSource,
            uploaderParams.uploadConfig,
            false,
            uploaderParams.useBreakPointContinue
        )
        uploader?.let {
            it.setProgressListener(object : UploaderProgressListener {
                override fun onProgress(progress: Double) {
                    resultListener.onProgress(progress)
                }

            })
            // Registers the timeout receiver again, since the previous failure report unregistered
            // it.
            notifyUploadStart()
            it.putAsync(resultListener)
        }
        return true
    }

    /**
     * Only flags the timeout and passes it to the uploader; the receiver follows this with cancel.
     */
    fun timeout() {
        mTimeout.set(true)
        uploader?.timeout()
    }

    /**
     * Returns tokens the subclass already holds and accepts; null or empty makes processUploadFlow
     * call requestTokens.
     */
    abstract fun fetchAndVerifyTokens(): List<MixedToken>?
    /**
     * 申请token
     *
     * @param operator 运营商
     * @param type     文件类型
     * @return 返回需要上传的token
     */
    abstract fun requestTokens(
        operator: String = "",
        type: String,
        business: Int = 0,
        env: Int = 0,
        mixed: Boolean = false,
        dynamic: Boolean = false,
        version: Int = 1,
        fileCount: Int = 0
    ): Observable<List<MixedToken>>

    /**
     * Pairs with getTokenTimestamp; persistToken writes under both keys.
     */
    internal fun getTokenKey(business: Int, type: String): String {
        return "key_tokenv2_" + type + "_" + business
    }

    /**
     * 校验token
     *
     * @param tokenList
     */
    abstract fun verifyToken(tokenList: List<MixedToken>): Boolean
    /**
     * 选择当前token
     *
     * @param tokenList
     */
    abstract fun selectAvailableToken(tokenList: List<MixedToken>): MixedToken?

    /**
     * 校验mixedToken
     */
    abstract fun verifyUploadPolicy(mixToken: MixedToken): Boolean

    /**
     * Defaults to a shared switch; subclasses may override it to force the input check on or off.
     */
    open fun needCheckUploadParams(): Boolean {
        return UploaderSwitcher.abSwitcher.isPreCheckFileExists
    }

    /**
     * Reacts only when the broadcast path is a prefix of this upload's file path, so one broadcast
     * can time out every upload under a directory.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val path = intent.getStringExtra("param_timeout_path")
            Logger.i("Uploader-Flow", "receive timeout, path: $path")
            if (path != null && uploaderParams.filePath?.startsWith(path, false) == true) {
                if (uploader != null) {
                    Logger.i("Uploader-Impl", "timeout, cancel")
                    // Timeout must come before cancel so that mTimeout is already set when the
                    // cancellation is reported.
                    timeout()
                    cancel()
                }
            }
        }
    }

    companion object {
        const val TAG = "Flow"
        /**
         * Passed as the fileCount argument when requesting tokens.
         */
        const val MAX_FILE_ID_SIZE = 14
    }
}
