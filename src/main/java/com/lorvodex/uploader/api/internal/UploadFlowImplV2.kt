/*
 * Drives a token-based upload where permits are either read back from a local cache or requested
 * from a server, and each file is bound to one fileId of one permit. fetchAndVerifyTokens returns
 * cached permits only when every one passes verifyToken, and otherwise clears their helper state.
 * requestTokens picks a token source, parses the response and records each permit's fileIds in
 * TokenPermitHelper. selectAvailableToken binds a fileId and the upload parameters onto the chosen
 * permit. The notify hooks then mark or delete the file path's pending fileId under
 * currentAvailableToken from the base class.
 */
package com.lorvodex.uploader.api.internal

import android.annotation.SuppressLint
import app.log.AppLog
import app.log.LogBusiness
import app.log.LogLevel
import app.utils.OpenGlUtils
import com.google.gson.Gson
import com.lorvodex.uploader.api.MixedToken
import com.lorvodex.uploader.api.RobusterConfiguration
import com.lorvodex.uploader.api.RobusterParams
import app.config.AppConfigHolder
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * V2的原则：
 * 1. 一个fileId只能使用一次
 * 2. 本地没有fileId时，可以从token接口获取
 * 3. 一个文件只会用到一个token
 */
internal open class UploadFlowImplV2(uploaderParams: RobusterParams) : UploaderFlow(uploaderParams) {
    companion object {
        private const val TAG = "FlowV2"
    }

    /**
     * Returns null when nothing is cached and also when any cached permit fails verification;
     * otherwise it returns a new ArrayList holding the parsed permits.
     */
    override fun fetchAndVerifyTokens(): List<MixedToken>? {
        val token = KVImpl.getString(getTokenKey(uploaderParams.business, uploaderParams.type), "")
        if (token.isNullOrEmpty()) {
            return null
        }
        // A payload with no data or no permits becomes an empty list, which verifyToken rejects,
        // so that case also ends in null.
        val tokenList = Gson().fromJson(token, MixedTokenPermit::class.java).data?.uploadTempPermits
            ?: arrayListOf()
        return if (verifyToken(tokenList)) {
            ArrayList(tokenList)
        } else {
            OpenGlUtils.logInfo("Uploader-$TAG", "fetchAndVerifyTokens token expired, type=${uploaderParams.type}")
            // Permits with a null token are skipped, since the helper is keyed by token and type.
            tokenList.forEach {
                if (it.token != null) {
                    TokenPermitHelper.clear(it.token, uploaderParams.type)
                }
            }
            null
        }
    }

    /**
     * Deletes the pending fileId for this path, as success does, so the next selectAvailableToken
     * call no longer finds a pending id for the file. If there is no path, nothing is deleted. If
     * there is no current token, an empty token key is used.
     */
    override fun notifyUploadFailed(code: String, message: String) {
        super.notifyUploadFailed(code, message)
        uploaderParams.filePath?.let {
            TokenPermitHelper.deletePendingFileId(
                currentAvailableToken?.token ?: "",
                uploaderParams.type,
                it
            )
        }
        OpenGlUtils.logInfo("Uploader-$TAG", "notifyUploadFailed markFileIdStatus fileId=${currentAvailableToken?.fileId} false")
    }

    /**
     * Records which fileId this path is using, so a later selectAvailableToken call for the same
     * path reuses that id instead of taking a new one.
     */
    override fun notifyUploadStart() {
        super.notifyUploadStart()
        uploaderParams.filePath?.let {
            TokenPermitHelper.markPendingFileId(
                currentAvailableToken?.token ?: "",
                uploaderParams.type,
                it,
                currentAvailableToken?.fileId ?: ""
            )
        }
    }

    override fun notifyUploadSuccess() {
        super.notifyUploadSuccess()
        uploaderParams.filePath?.let {
            TokenPermitHelper.deletePendingFileId(
                currentAvailableToken?.token ?: "",
                uploaderParams.type,
                it
            )
        }
        OpenGlUtils.logInfo("Uploader-$TAG", "notifyUploadSuccess markFileIdStatus fileId=${currentAvailableToken?.fileId} false")
    }

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("CheckResult", "NoSkynetGetService")
    override fun requestTokens(
        operator: String,
        type: String,
        business: Int,
        env: Int,
        mixed: Boolean,
        dynamic: Boolean,
        version: Int,
        fileCount: Int
    ): Observable<List<MixedToken>> {
        // A failure to create the service is logged and then handled like a null service.
        val tokenService = try {
            AppConfigHolder.getService("edith").create(TokenService::class.java)
        } catch (e: Exception) {
            OpenGlUtils.logUploadError(null, e)
            null
        }

        if (tokenService == null) {
            AppLog.log(LogBusiness.CAPA_LOG, "Uploader-$TAG", "requestTokens tokenService is null", null, LogLevel.Warn)
            // empty source: completes without emitting any token
            return Observable.empty()
        }
        val tokenDelegate = RobusterConfiguration.tokenDelegate
        // The order of precedence is the configured delegate, then the no-login endpoint, then the
        // Capa endpoint when its option is enabled, and finally the default endpoint.
        val tokenSource = if (tokenDelegate != null) {
            tokenDelegate.configTokenService(
                business,
                type,
                fileCount,
                RobusterConfiguration.securityTokenVersion
            ).doOnError { throwable ->
                throwable.printStackTrace()
            }
        } else {
            if (TokenPermitHelper.withoutLogin(business, type)) {
                // The no-login request always asks for one file, whatever fileCount was passed in.
                tokenService.getTokenPermitIgnoreLogin(
                    business,
                    scene = type,
                    fileCount = 1,
                    version = RobusterConfiguration.securityTokenVersion
                )
            } else if (TokenPermitHelper.isCapaBusiness(business) && TokenPermitHelper.isCapaTokenAPIOptEnable()) {
                tokenService.getTokenPermitForCapa(
                    business,
                    scene = type,
                    fileCount = fileCount,
                    version = RobusterConfiguration.securityTokenVersion
                )
            } else {
                tokenService.getTokenPermit(
                    business,
                    scene = type,
                    fileCount = fileCount,
                    version = RobusterConfiguration.securityTokenVersion
                )
            }
        }

        // maps the raw response to the list of permits
        return tokenSource.map(Function<String, List<MixedToken>> { data ->
            OpenGlUtils.logInfo("Uploader-$TAG", "requestTokens $data")
            Gson().fromJson(data, MixedTokenPermit::class.java)?.data?.let { resultInfo ->
                OpenGlUtils.logInfo("Uploader-$TAG", "requestTokens permit size=${resultInfo.uploadTempPermits?.size}")
                persistToken(data)
                // Each permit's fileIds are stored with the flag true before the permit is passed
                // on unchanged.
                resultInfo.uploadTempPermits?.map { permit ->
                    TokenPermitHelper.persistFileIds(permit.token, uploaderParams.type, permit.fileIds, true)
                    permit
                }
            }
        })
    }

    /**
     * A permit is a candidate only if it has not failed and it has either free fileIds or a
     * pending fileId for this file path. Example: A has qos 3 and a pending id, and B has qos 5
     * and free ids. B wins, and because it has no pending id for the path, its first free id is
     * used.
     */
    override fun selectAvailableToken(tokenList: List<MixedToken>): MixedToken? {
        val availableTokens = tokenList.filter { mixedToken ->
            val availableFileIds = TokenPermitHelper.getAvailableFileIds(mixedToken.token, uploaderParams.type)
            val pendingFileId = TokenPermitHelper.getPendingFileId(
                mixedToken.token,
                uploaderParams.type,
                uploaderParams.filePath ?: ""
            )
            !mixedToken.hasFailed && (availableFileIds.isNotEmpty() || pendingFileId.isNotEmpty())
        }
        val selectedToken = availableTokens.maxByOrNull { it.qos }?.apply {
            val pendingFileId = TokenPermitHelper.getPendingFileId(
                this.token,
                uploaderParams.type,
                uploaderParams.filePath ?: ""
            )
            // A pending id for this path takes priority over a fresh one. The filter kept this
            // permit only because one of the two lists was non-empty.
            fileId = pendingFileId.takeIf { it.isNotEmpty() } ?: TokenPermitHelper.getAvailableFileIds(
                this.token,
                uploaderParams.type
            ).first()
            filePath = uploaderParams.filePath
            fileBytes = uploaderParams.fileBytes
            bizCode = uploaderParams.business
            fileType = uploaderParams.type
            OpenGlUtils.logInfo(
                "Uploader-$TAG",
                "selectAvailableToken filePath=$filePath fileId=$fileId pendingFileId=$pendingFileId masterCloudId=$masterCloudId"
            )
        }
        // Marks the chosen fileId with status false. This also runs when nothing was selected, in
        // which case empty strings are passed.
        TokenPermitHelper.markFileIdStatus(
            selectedToken?.token ?: "",
            uploaderParams.type,
            selectedToken?.fileId ?: "",
            false
        )
        return selectedToken
    }

    override fun verifyToken(tokenList: List<MixedToken>): Boolean {
        if (tokenList.isEmpty()) {
            return false
        }
        val timeStamp = System.currentTimeMillis() / 1000
        var count = 0
        tokenList.forEach {
            // expiredTime is in milliseconds and is converted to seconds, then shortened by a
            // 600-second margin. Example: 1,000,600,000 ms becomes 1,000,000 s, so a timestamp of
            // 1,000,001 fails.
            val realExpiredTime = it.expiredTime / 1000 - TimeUnit.MINUTES.toSeconds(10)
            if (it.token.isNullOrEmpty()) {
                return@forEach
            }
            if (timeStamp > realExpiredTime) {
                return@forEach
            }
            if (TokenPermitHelper.getAvailableFileIds(it.token, uploaderParams.type).isEmpty()) {
                return@forEach
            }
            count++
        }
        OpenGlUtils.logInfo("Uploader-$TAG", "verifyToken $count, ${tokenList.size}")
        // One permit that is blank, expired or without free fileIds rejects the whole list.
        return count == tokenList.size
    }

    /**
     * Always accepts the permit, so no upload policy check is applied in this flow.
     */
    override fun verifyUploadPolicy(mixToken: MixedToken): Boolean {
        return true
    }
}
