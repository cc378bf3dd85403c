/*
 * Registers a push token through PushApi inside a cold flow, so no request is sent until the
 * returned Flow is collected.
 */
package com.dorbevo.sigma.push_lib

import baserepo.BaseRepository
import com.ixrara.slytherin.data.net.bean.TokenRegisterRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PushRepo : BaseRepository() {
    private val api by lazy {
        net(PushApi::class.java)
    }

    /**
     * Every collection sends the request again and emits the single value returned by execute.
     */
    fun registerPushToken(request: TokenRegisterRequest): Flow<Any> = flow {
        emit(execute {
            api.registerPushToken(request)
        })
    }
}
