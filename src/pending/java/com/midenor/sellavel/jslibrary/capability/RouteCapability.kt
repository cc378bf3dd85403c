package com.midenor.sellavel.jslibrary.capability

import android.content.Context
import androidx.annotation.Keep
import sellavel.boot.RouteRequest

@Keep
abstract class RouteCapability : NativeCapability {

    /**
     * The caller supplies the Context; url travels separately from the request.
     */
    abstract fun route(context: Context, request: RouteRequest, url: String)
}
