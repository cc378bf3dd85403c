package app.timing

import com.google.gson.Gson
import java.lang.reflect.Type
import java.util.concurrent.Executor

/**
 * What a throttling call adapter hands on for one adapted call: the response type, the Gson that
 * reads it, the callback executor, the call's priority (-1 for throttled URLs) and the throttler.
 */
class CallContext(
    @JvmField val type: Type,
    @JvmField val gson: Gson,
    @JvmField val executor: Executor,
    @JvmField val priority: Int,
    @JvmField val throttler: Throttler?
)
