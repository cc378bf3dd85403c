/*
 * Holds a success flag, a BundleResult error type and message; toString labels them Result.
 */
package app.horizon.host

data class ApiResult(val success: Boolean, val errorType: BundleResult, val errorMsg: String) {
    override fun toString(): String =
        "Result(success=$success, errorType=$errorType, errorMsg=$errorMsg)"
}
