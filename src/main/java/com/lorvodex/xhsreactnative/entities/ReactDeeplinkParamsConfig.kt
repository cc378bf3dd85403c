package com.lorvodex.xhsreactnative.entities

import android.net.Uri
import java.io.Serializable

/**
 * The base parameters of a React Native deeplink: the RN url itself and the page switches its
 * query carries. childParams holds the container's own UI config once a caller sets it.
 */
class ReactDeeplinkParamsConfig<T : Serializable> : Serializable {
    var rawRNUrl: String? = null
    var hiddenLoading: Boolean = false
    var hiddenErrorView: Boolean = false
    var passThroughTouches: Boolean = false
    var customBackgroundColor: String? = null
    var childParams: T? = null

    fun convertUrlToModel(url: String): ReactDeeplinkParamsConfig<T> {
        val uri = Uri.parse(url)
        rawRNUrl = url
        hiddenLoading = uri.getQueryParameter("hiddenLoading") == "true"
        hiddenErrorView = uri.getQueryParameter("hiddenErrorView") == "true"
        passThroughTouches = uri.getQueryParameter("passThroughTouches") == "true"
        customBackgroundColor = uri.getQueryParameter("custom_backgroundColor")
        return this
    }
}
