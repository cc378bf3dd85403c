/*
 * Asks the HTTP DNS delegate for the IP list of each of a fixed set of upload hosts, in one task
 * on the IO queue, and logs each result.
 */
package com.lorvodex.uploader.api

import app.executor.config.DispatcherType
import app.queue.TaskDispatcher
import app.task.ThreadNamingRunnable
import app.utils.OpenGlUtils

object DnsPreloader {
    private val dnsArr = arrayOf("upload-z0.storage.example",
            "video-bucket.cos-region.storage.example",
            "video-bucket.cos-accelerate.storage.example",
            "video-upload-cos.uploader.example")

    fun preload() {
        // Returns without queuing anything when HTTP DNS is not yet initialized.
        if (!RobusterConfiguration.httpDnsDelegate.httpDnsInitialized()) {
            return
        }
        TaskDispatcher.postToQueue(object : ThreadNamingRunnable("DnsPreload") {
            override fun execute() {
                for (dns in dnsArr) {
                    // The scheme is read again for each host, so a change to isHttps during the
                    // loop affects the hosts that come after it.
                    val scheme = if (RobusterConfiguration.isHttps) "https://" else "http://"
                    val url = scheme + dns
                    val ips = RobusterConfiguration.httpDnsDelegate.getHttpDnsIpList(url)
                    OpenGlUtils.logInfo("Uploader-DnsPreLoader", dns + " ," + ips)
                }
            }
        }, DispatcherType.IO)
    }
}
