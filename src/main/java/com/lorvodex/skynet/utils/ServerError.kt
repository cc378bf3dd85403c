package com.lorvodex.skynet.utils

import app.request.RequestContext

/**
 * A response that reached the server and came back with "success" false; [errorCode] is its
 * "code" (or "result"), and [ctx] the context of the request that got it.
 */
class ServerError(val errorCode: Int, message: String, val ctx: RequestContext?) : Exception(message)
