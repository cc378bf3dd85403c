/*
 * Provides Gson with a type token for a nullable ConnectResultStatus.
 */
package app.connect2

import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import com.google.gson.reflect.TypeToken

class AppTypeToken : TypeToken<ConnectResultStatus?>()
