package samsung.health

import app.response.BaseResponse
import com.dorbevo.sigma.connect.samsung.network.SamsungHealthRemoteException

/**
 * Turns a Samsung Health server answer that did not succeed into a [SamsungHealthRemoteException].
 */
object SamsungHealthResponseChecker {

    fun checkResponse(response: BaseResponse<*>) {
        if (!response.success) {
            throw SamsungHealthRemoteException(response.code)
        }
    }
}
