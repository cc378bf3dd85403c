/*
 * Runs a probe described by an ApmProbeTask and stores the outcome on it: runProbe stamps times
 * around the subclass's createResult and keeps the response as JSON. resolve looks up a host,
 * either through the system resolver or through a timed Rx lookup that blocks the caller. It then
 * filters the addresses by IP family, and lookup failures end as an empty list.
 */
package app.network.dns

import app.model.response.BaseResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.google.gson.JsonParser
import com.lorvodex.v8runtime.utils.MiscUtils
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import net.zalrorix.SystemResolver
import app.threads.GsonProvider
import probe.ProbeTask as ApmProbeTask

abstract class ProbeTask(@JvmField val task: ApmProbeTask) {

    enum class ResolveSource(val type: String) {
        Pooled("Pooled"),
        Config("Config"),
        LOCAL_DNS("LOCAL DNS"),
        HTTP_DNS("HTTP DNS"),
        Default("Default")
    }

    protected open fun getTaskName(): String = "IProbeTask"

    /**
     * startTs is set before param.revise() and createResult(), and endTs after the JSON
     * conversion, so the span covers building and serializing the result.
     */
    fun runProbe() {
        this.run {
            task.startTs = System.currentTimeMillis()
            task.param.revise()
            logState()
            Objects.toString(task.param)
            val result = createResult()
            // The response becomes a JSON string through plainGson and is parsed back, so
            // jsonResult holds a JSON tree.
            task.jsonResult = MiscUtils.parseJsonObject(JsonParser(), GsonProvider.plainGson.toJson(result))
            task.endTs = System.currentTimeMillis()
            if (result.error_msg.isNotEmpty()) {
                logState()
                Objects.toString(task.param)
                result.toString()
            }
            logState()
            result.toString()
        }
    }

    abstract fun createResult(): BaseResponse


    private fun logState() {
        getTaskName()
        task.tag
        task.source
    }

    companion object {
        fun filterAddresses(netType: Int, addresses: List<InetAddress>): List<InetAddress> =
            when (netType) {
                1 -> addresses.filterIsInstance<Inet4Address>()
                2 -> addresses.filterIsInstance<Inet6Address>()
                else -> addresses
            }
    }

    /**
     * The calling thread blocks in latch.await() while the lookup runs on an IO thread. If nothing
     * arrives within timeout seconds, Rx signals onError, DnsLookupCallback releases the latch,
     * and the initial empty list is returned.
     */
    private fun lookupHttpDns(netType: Int, timeout: Long, host: String): List<InetAddress> {
        val latch = CountDownLatch(1)
        val result = Ref.ObjectRef<List<InetAddress>>()
        result.element = ArrayList()

        Observable.create(DnsLookupInterceptor(this, netType, host))
            .subscribeOn(Schedulers.io())
            .timeout(timeout, TimeUnit.SECONDS)
            .subscribe(
                DnsLookupCallback(
                    result, latch
                )
            )

        latch.await()
        return result.element
    }

    fun resolve(netType: Int, timeout: Long, DnsResolverType: Int, host: String): List<InetAddress> {
        var addresses = emptyList<InetAddress>()
        try {
            // A blank or whitespace-only host skips the lookup and yields an empty list.
            if (host.isNotEmpty() && host.trim().isNotEmpty()) {
                // A negative timeout resolves through the system resolver instead of the timed lookup
                val resolvedAddresses = if (timeout < 0) {
                    val resolveSource = when (netType) {
                        1 -> ResolveSource.LOCAL_DNS
                        2 -> ResolveSource.HTTP_DNS
                        3 -> ResolveSource.Config
                        4 -> ResolveSource.Default
                        else -> ResolveSource.Pooled
                    }
                    SystemResolver().lookup(host)
                } else {
                    lookupHttpDns(netType, timeout, host)
                }
                // Filtering uses DnsResolverType, not netType: netType 2 with DnsResolverType 1
                // looks up with 2 but keeps only IPv4 results.
                filterAddresses(DnsResolverType, resolvedAddresses).also {
                    addresses = it
                }
            }
        } catch (e: Exception) {
            when (e) {
                is TimeoutException -> {
                    e.message
                }
                else -> {
                    e.message
                }
            }
            // Any Exception from either lookup path becomes an empty list; Errors are not caught
            // here.
            addresses = emptyList()
        }
        addresses.size
        return addresses
    }
}
