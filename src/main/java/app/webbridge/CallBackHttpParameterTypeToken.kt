/*
 * Gson TypeToken subclass that keeps the CallBackHttpParameter type available for deserialization.
 */
package app.webbridge

import com.sellafen.slytherin.biz_common.bean.CallBackHttpParameter
import com.google.gson.reflect.TypeToken

internal class CallBackHttpParameterTypeToken : TypeToken<CallBackHttpParameter>()
