package app.connect2

import app.bean.ConnectResultStatus
import com.google.gson.reflect.TypeToken

/**
 * ConnectResultStatus 的 Gson 类型 Token
 */
internal class ConnectResultTypeToken : TypeToken<ConnectResultStatus>()
