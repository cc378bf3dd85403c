/*
 * Gson type token for a nullable BaseResponse<Any?>, used to log GET responses.
 */
package app.webbridge

import app.response.BaseResponse
import com.google.gson.reflect.TypeToken

class ApiResultTypeToken : TypeToken<BaseResponse<Any?>?>()
