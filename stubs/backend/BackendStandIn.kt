// Stands in for the app's backend (the HTTP API under /quidd/ that the code calls; a server that can't be had here):
// a local HTTP server on OkHttp's mockwebserver. Point the app at it by saving url() as "host" in the "host_setting"
// store before the SDKs start. It answers in the envelope the app reads ({"code", "success", "msg", "data"}), from
// what each request carries and what earlier requests stored; an endpoint it doesn't know answers 404.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn : Dispatcher() {
    private val server = MockWebServer()
    private val random = SecureRandom()
    /** The last code sent to each phone ("zone phone"), as an SMS would carry it. */
    private val codes = ConcurrentHashMap<String, String>()
    /** Each user's profile by user id, and the user id of each phone and each session. */
    private val users = ConcurrentHashMap<String, JsonObject>()
    private val userOfPhone = ConcurrentHashMap<String, String>()
    private val userOfSession = ConcurrentHashMap<String, String>()

    /** part account: the newest release that /quidd/version/check offers (its versionInfo fields), or null when none. */
    @Volatile var releasedVersion: JsonObject? = null

    // One port for the whole JVM: the app keeps some API services for the process (the upgrade check's, the share
    // key's), made with the first test's URL, so every test's stand-in listens where those still call.
    /** part account: the page (deep link) that each share code, as a share would have made it, opens. */
    val sharedPages = ConcurrentHashMap<String, String>()

    fun start(): BackendStandIn = apply { server.dispatcher = this; server.start(port) }

    fun url(): String = server.url("/").toString()

    fun stop() = server.shutdown()

    /** The code the last SMS to this phone carried, or null when none was sent. */
    fun sentCode(zone: Int, phone: String): String? = codes["$zone $phone"]

    companion object {
        private val port = java.net.ServerSocket(0).use { it.localPort }
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = request.body.clone().readUtf8()
        val json = if (body.startsWith("{")) JsonParser.parseString(body).asJsonObject else JsonObject()
        return when (request.requestUrl?.encodedPath) {
            "/quidd/login/phone/send", "/quidd/v2/login/phone/send" -> sendCode(json)
            "/quidd/login/phone/checklogin" -> checkLogin(json)
            "/quidd/user/profile/self" -> userOf(request)?.let { reply(users[it]) } ?: fail(401, "not logged in")
            // part account: logging out ends the request's session.
            "/quidd/login/out" -> logOut(request)
            // part account: onboarding stores the profile that its steps collected on the request's user.
            "/quidd/user/onboarding/collect" -> userOf(request)?.let { collectOnboarding(it, json) } ?: fail(401, "not logged in")
            // part account: offers the stored release when it is newer than the app's build (its common parameter "build").
            "/quidd/version/check" -> checkVersion(request)
            // part account: share codes are 8 letters or digits between "¥" marks; resolving one opens its page.
            "/quidd/share/clipboard/config" -> reply(mapOf("keyRegex" to "¥[A-Za-z0-9]{8}¥", "keyLength" to 8,
                "markerPrefix" to "¥", "markerSuffix" to "¥", "ruleList" to emptyList<Any>()))
            "/quidd/share/key/resolve" -> resolveShareKey(json)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun sendCode(json: JsonObject): MockResponse {
        val phone = json.get("phone")?.asString.orEmpty()
        if (phone.isEmpty()) return fail(400, "phone is required")
        val code = String.format("%06d", random.nextInt(1_000_000))
        codes["${json.get("zone")?.asInt ?: 86} $phone"] = code
        println("SMS to $phone: $code")
        return reply(null)
    }

    private fun checkLogin(json: JsonObject): MockResponse {
        val phone = json.get("phone")?.asString.orEmpty()
        val key = "${json.get("zone")?.asInt ?: 86} $phone"
        if (phone.isEmpty() || codes[key] == null || codes[key] != json.get("code")?.asString) {
            return fail(1001, "wrong verification code")
        }
        codes.remove(key)
        var isNewUser = false
        val userId = userOfPhone.getOrPut(key) {
            isNewUser = true
            UUID.randomUUID().toString().replace("-", "").also { id ->
                users[id] = JsonObject().apply {
                    addProperty("user_id", id)
                    addProperty("nickname", "")
                    addProperty("phone_number", phone)
                    addProperty("isOnBoarding", false)
                }
            }
        }
        val session = UUID.randomUUID().toString()
        userOfSession[session] = userId
        return reply(JsonObject().apply {
            addProperty("userId", userId)
            addProperty("sid", session)
            addProperty("isNewUser", isNewUser)
            addProperty("isOnBoarding", users[userId]?.get("isOnBoarding")?.asBoolean ?: false)
        })
    }

    // part account
    private fun logOut(request: RecordedRequest): MockResponse {
        val session = userOfSession.keys.firstOrNull { request.requestUrl?.queryParameter("sid") == it ||
            request.getHeader("xy-common-params")?.split("&")?.contains("sid=$it") == true } ?: return fail(401, "not logged in")
        userOfSession.remove(session)
        return reply(null)
    }

    private fun collectOnboarding(userId: String, json: JsonObject): MockResponse {
        val user = users.getValue(userId)
        // The request's keys are the profile's own (UserInfo): nickname, sex, birthday (the year), runningStage.
        for (key in listOf("nickname", "sex", "birthday", "runningStage")) json.get(key)?.let { user.add(key, it) }
        user.addProperty("isOnBoarding", true)
        return reply(JsonObject().apply {
            add("nickname", user.get("nickname"))
            addProperty("isOnBoarding", true)
        })
    }

    private fun checkVersion(request: RecordedRequest): MockResponse {
        val build = request.getHeader("xy-common-params")?.split("&")?.firstOrNull { it.startsWith("build=") }
            ?.substring(6)?.toIntOrNull() ?: return fail(400, "build is required")
        val release = releasedVersion?.takeIf { (it.get("versionCode")?.asInt ?: 0) > build }
        return reply(JsonObject().apply { add("versionInfo", release) })
    }

    private fun resolveShareKey(json: JsonObject): MockResponse {
        val page = json.get("shareKey")?.asString?.let { sharedPages[it] }
            ?: return reply(mapOf("status" to "INVALID"))
        return reply(mapOf("status" to "VALID", "popup" to mapOf("templateKey" to "SILENT_REDIRECT", "deeplink" to page)))
    }

    /** The user of the session that the request carries in its "sid" query parameter or common-parameter header. */
    private fun userOf(request: RecordedRequest): String? {
        val sid = request.requestUrl?.queryParameter("sid")
            ?: request.getHeader("xy-common-params")?.split("&")?.firstOrNull { it.startsWith("sid=") }?.substring(4)
        return sid?.let { userOfSession[it] }
    }

    private fun reply(data: Any?): MockResponse = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(Gson().toJson(JsonObject().apply {
            addProperty("code", 0)
            addProperty("success", true)
            addProperty("msg", "")
            add("data", Gson().toJsonTree(data))
        }))

    private fun fail(code: Int, message: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(Gson().toJson(mapOf("code" to code, "success" to false, "msg" to message, "data" to null)))
}
