/*
 * Captures the generic type ResponseData? so Gson can deserialize it.
 */
package app.ssr

import com.google.gson.reflect.TypeToken
import com.lorvodex.xhsreactnative.utils.ssr.ResponseData

class ResponseDataType : TypeToken<ResponseData?>()
