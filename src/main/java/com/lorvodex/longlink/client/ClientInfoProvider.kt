/*
 * Supplies a ClientInfo on demand, as passed to LongLink.start.
 */
package com.lorvodex.longlink.client

interface ClientInfoProvider {
    fun getClientInfo(): ClientInfo
}
