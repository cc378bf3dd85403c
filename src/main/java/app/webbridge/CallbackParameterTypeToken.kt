/*
 * Gson type token for CallBackHttpParameter, used to serialize the GET callback argument.
 */
package app.webbridge

import com.sellafen.slytherin.biz_common.bean.CallBackHttpParameter
import com.google.gson.reflect.TypeToken

internal class CallbackParameterTypeToken : TypeToken<CallBackHttpParameter>()
