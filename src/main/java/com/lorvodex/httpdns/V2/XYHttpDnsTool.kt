/*
 * Process-wide mutable IpStack holder, starting at Unknown, beside a private native declaration.
 */
package com.lorvodex.httpdns.V2

import net2.IpStack

object XYHttpDnsTool {
    private external fun getNativeSupportIpStack(): Int

    var ipStack = IpStack.Unknown
}
