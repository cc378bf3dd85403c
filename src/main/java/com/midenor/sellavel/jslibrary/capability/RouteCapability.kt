/*
 * Native navigation hook: scripts hand over a Context, a router Navigator and a URL.
 */
package com.midenor.sellavel.jslibrary.capability

import android.content.Context
import androidx.annotation.Keep
import com.therouter.router.Navigator

@Keep
abstract class RouteCapability : NativeCapability {

    abstract fun route(context: Context, request: Navigator, url: String)
}
