/*
 * Holds process-wide settings for the uploader: delegates for HTTP DNS, login state, tokens and
 * tracking, plus the HTTPS flag and security token version. Each setting is a public var with a
 * built-in default, so it can be replaced one at a time or all together through initialize.
 */
package com.lorvodex.uploader.api

import java.net.InetAddress
import io.reactivex.Observable

object RobusterConfiguration {
    /**
     * Fallback that reports HTTP DNS as uninitialized and returns empty lists for every lookup.
     */
    private val defaultHttpDns = object : HttpDnsDelegate {
        override fun httpDnsInitialized(): Boolean = false
        override fun httpDnsLookup(hostName: String): MutableList<InetAddress> = mutableListOf()
        override fun getHttpDnsIpList(address: String): MutableList<String> = mutableListOf()
    }
    /**
     * Fallback that reports the user as logged out on every call.
     */
    private val defaultAccountDelegate = object : AccountDelegate {
        override fun isLogin(): Boolean = false
    }
    private val defaultTokenDelegate = object : TokenDelegate {
        @Suppress("UNCHECKED_CAST")
        override fun configTokenService(business: Int, type: String, fileCount: Int, version: Int): Observable<String> = Observable.empty()
    }
    /**
     * Default tracking forwards each start, success and failure event, with its arguments
     * unchanged, to UploaderTrack.
     */
    private val defaultUploaderTrackDelegate = object : UploaderTrackDelegate {
        override fun trackFailed(address: String?, filetype: String?, errorCode: String?, errorMessage: String?, filelength: String, fileid: String?,
                                 trytimes: Int, business: Int, businessType: String?, testType: Int, taskId: String?, cloudStorageType: String?) {
            UploaderTrack.trackTargetAddressFailed(address, filetype, errorCode, errorMessage, filelength, fileid, trytimes, business, businessType, testType, taskId, cloudStorageType)
        }

        override fun trackStart(address: String?, filelength: String?, filetype: String?, retryCount: Int, fileid: String?, chunkSize: Int?, business: Int, businessType: String?, taskId: String?, cloudStorageType: String?, md5: String) {
            UploaderTrack.trackTargetAddressStart(address, filelength, filetype, retryCount, fileid, chunkSize, business, businessType, taskId, cloudStorageType, md5)
        }

        override fun trackSuccess(address: String?, filelength: String, filetype: String?, tokenRank: Int, duration: Long, fileid: String?, chunksize: Int?, business: Int, businessType: String?, taskId: String?, cloudStorageType: String?) {
            UploaderTrack.trackTargetAddressSuccess(address, filelength, filetype, tokenRank, duration, fileid, chunksize, business, businessType, taskId, cloudStorageType)
        }
    }
    
    var httpDnsDelegate: HttpDnsDelegate = defaultHttpDns
    var accountManagerDelegate: AccountDelegate = defaultAccountDelegate
    /**
     * Starts as null, so readers must handle having no token delegate until one is assigned.
     */
    var tokenDelegate: TokenDelegate? = null
    var uploaderTrackDelegate: UploaderTrackDelegate = defaultUploaderTrackDelegate
    var isHttps: Boolean = true
    var securityTokenVersion: Int = 1

    /**
     * Assigns all six settings; any argument left out resets that setting to its default instead
     * of keeping the previous value, so for example calling initialize(isHttps = false) also sets
     * tokenDelegate back to null and restores the default delegates.
     */
    fun initialize(httpDnsDelegate: HttpDnsDelegate = defaultHttpDns,
                   accountManagerDelegate: AccountDelegate = defaultAccountDelegate,
                   tokenDelegate: TokenDelegate? = null,
                   uploaderTrackDelegate: UploaderTrackDelegate = defaultUploaderTrackDelegate,
                   isHttps: Boolean = true,
                   securityTokenVersion: Int = 1
    ) {
        this.httpDnsDelegate = httpDnsDelegate
        this.accountManagerDelegate = accountManagerDelegate
        this.tokenDelegate = tokenDelegate
        this.uploaderTrackDelegate = uploaderTrackDelegate
        this.isHttps = isHttps
        this.securityTokenVersion = securityTokenVersion
    }

}
