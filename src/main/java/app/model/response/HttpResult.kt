/*
 * Holds one HTTP request's outcome and judges success from the status code and the error message.
 */
package app.model.response

import com.google.gson.annotations.SerializedName

data class HttpResult(
    val netengin_used: String = "OKHTTP",
    val request_header: String? = null,
    val response_header: String? = null,
    val status_code: Int? = 0,
    @SerializedName("error_msg") var errorMsg: String = "",
    val metrics: String? = null,
    val error_type: Int? = null
    ): BaseResponse(errorMsg){
    /**
     * A null status_code fails the range check; for example, 204 with a blank errorMsg passes, but
     * 200 with any message fails.
     */
    override fun isOk() = status_code in 200..299 && errorMsg.isEmpty()

    override fun toString(): String {
        return "HttpResult(netengin_used='$netengin_used', request_header=$request_header, " +
                "response_header=$response_header, status_code=$status_code, " +
                "error_msg='$error_msg', metrics=$metrics, error_type=$error_type)"
    }
}
