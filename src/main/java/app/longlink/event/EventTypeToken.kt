/*
 * Gson type token whose captured type is ConnectResultStatus.
 */
package app.longlink.event

import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import com.google.gson.reflect.TypeToken

class EventTypeToken : TypeToken<ConnectResultStatus>()
