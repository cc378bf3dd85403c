// Stands in for the security SDK's network side (not served; a plain stand-in): the request signer
// signs nothing and hands the request back; the config provider holds what start-up gives it; the
// listener hears nothing; SecurityState keeps whether the SDK was switched on.
package network

import okhttp3.Request

class RequestSigner {
    fun sign(request: Request): Request = request
}

class SecurityConfigProvider(
    val kind: Int,
    val tokenProvider: () -> String,
    val accountProvider: () -> Map<String, String>,
)

class SecurityListener

object SecurityState {
    @JvmStatic
    @Volatile
    var enabled: Boolean = false
}
