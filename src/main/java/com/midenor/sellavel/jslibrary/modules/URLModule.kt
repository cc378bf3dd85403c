/*
 * Gives scripts read access to the parts of a URL string, plus a way to add a query parameter,
 * using Android's Uri parser. Each getter parses the input and maps a missing part to an empty
 * string, so scripts receive "" rather than null. The module has no client, module id or business
 * id and returns null for all three.
 */
package com.midenor.sellavel.jslibrary.modules

import android.net.Uri
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import com.midenor.android.dsl.jsengine.EnvInfoMap
import com.midenor.android.dsl.jsengine.JsString
import sellavel.boot.JsClient

class URLModule : JSModule() {
    override fun getJsClient(): JsClient? {
        return null
    }

    override fun getModuleId(): String? {
        return null
    }

    override fun getBizId(): String? {
        return null
    }

    @ModuleMethod(methodName = "query")
    fun query(rawUrl: String): String {
        val httpUrl = Uri.parse(rawUrl).buildUpon().build()
        return httpUrl.query ?: ""
    }

    @ModuleMethod(methodName = "querys")
    fun querys(rawUrl: String): EnvInfoMap {
        val httpUrl = Uri.parse(rawUrl).buildUpon().build()
        // Each name appears once in the set even when it is repeated in the URL.
        val names = httpUrl.queryParameterNames
        val params = EnvInfoMap()
        names.forEach {
            // A repeated name keeps only its first value, so ?a=1&a=2 yields a=1, and
            // getQueryParameter decodes the value.
            params.put(it, JsString(httpUrl.getQueryParameter(it) ?: ""))
        }
        return params
    }

    @ModuleMethod(methodName = "path")
    fun path(rawUrl: String): String {
        val httpUrl = Uri.parse(rawUrl).buildUpon().build()
        return httpUrl.path ?: ""
    }

    @ModuleMethod(methodName = "host")
    fun host(rawUrl: String): String {
        val httpUrl = Uri.parse(rawUrl).buildUpon().build()
        return httpUrl.host ?: ""
    }

    @ModuleMethod(methodName = "scheme")
    fun scheme(rawUrl: String): String {
        val httpUrl = Uri.parse(rawUrl).buildUpon().build()
        return httpUrl.scheme ?: ""
    }

    @ModuleMethod(methodName = "appendQueryParameter")
    fun appendQueryParameter(rawUrl: String, key: String, value: String): String {
        val httpUrl = Uri.parse(rawUrl)
        // The builder encodes key and value, so a space becomes %20; an existing parameter with
        // the same key is kept, not replaced.
        return httpUrl.buildUpon().appendQueryParameter(key, value).build().toString()
    }
}
