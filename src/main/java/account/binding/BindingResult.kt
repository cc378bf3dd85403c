/*
 * Represents the outcome of a binding operation: a success holding possibly null binding info, or
 * an error with a nullable code and message.
 */
package account.binding

import app.account2.AccountBindingInfo

sealed class BindingResult {
    data class BindingSuccess(val bindingInfo: AccountBindingInfo?) : BindingResult() {
        override fun toString(): String = "Success(bindingInfo=$bindingInfo)"
    }

    data class BindingError(val errorCode: Int?, val errorMessage: String?) : BindingResult() {
        override fun toString(): String = "Error(errorCode=$errorCode, errorMessage=$errorMessage)"
    }
}
