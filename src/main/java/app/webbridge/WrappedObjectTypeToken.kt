/*
 * Gson TypeToken that captures BaseResponse<Any?> so the generic type survives deserialization.
 */
package app.webbridge

import app.response.BaseResponse
import com.google.gson.reflect.TypeToken

class WrappedObjectTypeToken : TypeToken<BaseResponse<Any?>>()
