package com.lorvodex.android.xhscomm.router

import android.content.Context
import app.router2.FlooRouter

/**
 * Opens a link through the app's router (FlooRouter): `Routers.build(link).open(context)`.
 */
object Routers {
    @JvmStatic
    fun build(link: String?): Request = Request(FlooRouter.build(link))

    class Request(private val builder: FlooRouter.RouteBuilder) {
        fun open(context: Context?) = builder.navigate(context, null)
    }
}
