package app.salvage.net

import app.garrivio.FileKeyValueResult
import app.garrivio.KvSendCallback
import app.http.BaseHttpRequest
import app.http.ResultCallback
import app.storage.KeyValueStore
import okhttp3.OkHttpClient
import java.util.LinkedHashMap

/**
 * Log salvage's network API on the shared salvage client: acks of pushed commands and uploads and
 * reports of failed uploads, each a form POST to the salvage server whose answer is
 * parsed as a [FileKeyValueResult] (status 0 is success).
 */
class SalvageNetwork(client: OkHttpClient) : BaseHttpRequest(client) {
    init {
        // primaryUrl is the log tag KvSendCallback uses for every message.
        primaryUrl = "SalvageNetwork"
        // The app's host setting, as the app's other APIs use it
        fallbackUrl = KeyValueStore.create("host_setting").getString("host", "https://api.service.example").trim().trimEnd('/')
        alternateUrl = "https://salvage.sit.example"
    }

    /** The server's base URL, without a trailing slash. */
    fun baseUrl(): String? = resolveUrl()

    /** Posts params as a form to url and hands the parsed answer (or the failure) to callback. */
    fun request(url: String, params: Map<String, String>, callback: ResultCallback<in FileKeyValueResult>) {
        client.newCall(buildPostRequest(url, params)).enqueue(KvSendCallback(this, url, callback))
    }

    /** Tells the server that the upload for token failed, with the message and the file's url. */
    fun reportUploadFailure(
        appId: String,
        token: String,
        msg: String,
        cdnUrl: String,
        deviceId: String,
        callback: ResultCallback<in FileKeyValueResult>
    ) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["appId"] = appId
        params["sdkVersion"] = "0.0.35"
        params["token"] = token
        params["msg"] = msg
        params["cdnUrl"] = cdnUrl
        params["deviceId"] = deviceId
        request(baseUrl() + "/api/infra/log/ackFailed", params, callback)
    }
}
