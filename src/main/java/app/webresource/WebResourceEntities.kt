/*
 * Holds web resource configuration parsed by Gson, with every property null when its key is
 * missing.
 */
package app.webresource

import com.google.gson.annotations.SerializedName
import com.lorvodex.rn.bridge.requestpreload.PreRequestsNew
import ux.UrlRule
import webresource.InstancesConfig

/**
 * instancesConfig has no annotation, so Gson reads it under its own name; preRequest comes from
 * "preRequests".
 */
data class WebResourceEntities(
    @SerializedName("newPreRequests")
    var newPreRequests: List<PreRequestsNew>? = null,

    @SerializedName("resources")
    var resources: List<LabelRowKt>? = null,

    @SerializedName("preRequests")
    var preRequest: List<UrlRule>? = null,

    val instancesConfig: InstancesConfig? = null,

    @SerializedName("assets")
    var assets: List<FontEntry>? = null
)
