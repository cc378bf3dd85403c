package app.connect2

import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import com.google.gson.reflect.TypeToken

/**
 * ConnectResultStatus 的 Gson 类型 Token
 */
internal class ConnectResultTypeToken : TypeToken<ConnectResultStatus>()
