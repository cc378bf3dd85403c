/*
 * Seeds the manager's shared cache with addresses for one host and path key, then checks lookup's
 * fail-over order: primary IPs, backup IPs, domain IPs, domain backup IPs, and finally the
 * Address's own Dns. A second case makes the Dns throw, and the cached addresses must still come
 * back, so a DNS failure does not fail the lookup. Each test removes its entry afterwards, because
 * the cache is reached through the CloudBurstingManager object and outlives the test.
 */
package app.ipcache

import app.elnovio.CloudBurstingKey
import app.elnovio.CloudBurstingValue
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Protocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ProxySelector
import java.net.UnknownHostException
import javax.net.SocketFactory

/** The cloud-bursting hook the OkHttp fork asks for the addresses to dial for a host, in the order it fails over. */
@RunWith(RobolectricTestRunner::class)
class CloudBurstingManagerTest {
    private val host = "edith.app.example"
    /**
     * Both tests store their entry under this host with path "/", which is the key lookup finds it
     * by.
     */
    private val key = CloudBurstingKey(host, "/")

    /**
     * getByAddress makes 10.0.0.last without any DNS query. InetAddress equality compares only the
     * address bytes, so the expected lists match by the last octet.
     */
    private fun ip(last: Int) = InetAddress.getByAddress(host, byteArrayOf(10, 0, 0, last.toByte()))

    @After
    fun forget() {
        CloudBurstingManager.cache.entries.remove(key)
    }

    @Test
    fun lookupGivesTheHostsPrimaryThenBackupThenDomainIpsThenDns() {
        CloudBurstingManager.cache.entries[key] = CloudBurstingValue(key, CloudBurstingValue.generateIsolatedGroupTag()).apply {
            ips = listOf(ip(1))
            backupIps = listOf(ip(2))
            domainIps = listOf(ip(3))
            domainBackUpIps = listOf(ip(4))
        }
        val dns = object : Dns { override fun lookup(hostname: String) = listOf(ip(5)) }
        val address = Address(host, 443, dns, SocketFactory.getDefault(), null, null, null, Authenticator.NONE, null,
            listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault())

        assertEquals((1..5).map { ip(it) }, CloudBurstingManager.INSTANCE.lookup(address, host))
    }

    @Test
    fun lookupStillGivesTheCachedIpsWhenDnsFails() {
        CloudBurstingManager.cache.entries[key] = CloudBurstingValue(key, CloudBurstingValue.generateIsolatedGroupTag()).apply {
            ips = listOf(ip(1))
        }
        // The Dns throws UnknownHostException, which lookup has to absorb for the cached address
        // to be returned.
        val dns = object : Dns { override fun lookup(hostname: String): List<InetAddress> = throw UnknownHostException(hostname) }
        val address = Address(host, 443, dns, SocketFactory.getDefault(), null, null, null, Authenticator.NONE, null,
            listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault())

        assertEquals(listOf(ip(1)), CloudBurstingManager.INSTANCE.lookup(address, host))
    }
}
