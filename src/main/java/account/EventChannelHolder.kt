/*
 * Holds the LoginResult types passed through login and bind flows. A failure pairs a BindErrorCode
 * from AccountBindTracker with a message.
 */
package account

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventChannelHolder {
    @JvmField
    val initialValue = 0

    init {
        MutableSharedFlow<LoginResult>().asSharedFlow()
    }

    /**
     * 登录/绑定流程中传递的事件结果。
     */
    sealed class LoginResult {
        /**
         * Both cases override toString so they print as Success or Failed instead of the class
         * name.
         */
        data class LoginSuccess(val code: String) : LoginResult() {
            override fun toString(): String = "Success(code=$code)"
        }

        data class LoginFailed(
            val errorCode: AccountBindTracker.BindErrorCode,
            val errorMessage: String
        ) : LoginResult() {
            override fun toString(): String = "Failed(errorCode=$errorCode, errorMessage=$errorMessage)"
        }
    }
}
