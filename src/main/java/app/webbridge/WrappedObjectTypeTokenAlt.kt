/*
 * A separate Gson TypeToken class that also captures BaseResponse<Any?> for generic
 * deserialization.
 */
package app.webbridge

import app.response.BaseResponse
import com.google.gson.reflect.TypeToken

class WrappedObjectTypeTokenAlt : TypeToken<BaseResponse<Any?>>()
