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

    fun start(): BackendStandIn = apply { server.dispatcher = this; server.start() }

    fun url(): String = server.url("/").toString()

    fun stop() = server.shutdown()

    /** The code the last SMS to this phone carried, or null when none was sent. */
    fun sentCode(zone: Int, phone: String): String? = codes["$zone $phone"]

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = request.body.clone().readUtf8()
        val json = if (body.startsWith("{")) JsonParser.parseString(body).asJsonObject else JsonObject()
        return when (request.requestUrl?.encodedPath) {
            "/quidd/login/phone/send", "/quidd/v2/login/phone/send" -> sendCode(json)
            "/quidd/login/phone/checklogin" -> checkLogin(json)
            "/quidd/user/profile/self" -> userOf(request)?.let { reply(users[it]) } ?: fail(401, "not logged in")
            // part account: logging out ends the request's session.
            "/quidd/login/out" -> logOut(request)
            // part recovery: the sport end, the step report.
            "/quidd/sport/end" -> endSport(json)
            "/quidd/sport/step_frequency/report" -> reportSteps(json)
            // part base: the remote config (ConfigCenter's server load).
            "/api/sns/v2/system_service/config" -> systemConfig(request)
            else -> dslTemplates(request) ?: MockResponse().setResponseCode(404)
        }
    }

    // ---- recovery: runs ended (settled) by their note id, with the metrics each end carried ----
    private val endedRuns = ConcurrentHashMap<String, JsonObject>()

    /** The metrics the end of this note's run carried, or null while it is not ended. */
    fun endedRun(noteId: String): JsonObject? = endedRuns[noteId]

    private fun endSport(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.takeUnless { it.isJsonNull }?.asString ?: return fail(400, "noteId is required")
        val metrics = json.getAsJsonObject("exerciseMetrics") ?: JsonObject()
        endedRuns.putIfAbsent(noteId, metrics)
        return reply(JsonObject().apply { addProperty("noteId", noteId); add("sportNote", JsonObject().apply { addProperty("noteId", noteId) }) })
    }
    /** Every step-frequency sample reported, in arrival order. */
    private val steps = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()

    fun reportedSteps(): List<JsonObject> = steps.toList()

    private fun reportSteps(json: JsonObject): MockResponse {
        val samples = json.getAsJsonArray("stepFrequencySamplingData") ?: return fail(400, "stepFrequencySamplingData is required")
        samples.forEach { steps += it.asJsonObject }
        return reply(null)
    }
    // ---- end recovery ----

    // ---- base: the remote config values the server holds (a test fills them) ----
    val configs = ConcurrentHashMap<String, String>()

    /** All values with their hash; only the changes (none) when the request's config_hash is the current one. */
    private fun systemConfig(request: RecordedRequest): MockResponse {
        val all = configs.toSortedMap()
        val hash = all.hashCode().toString()
        val same = request.requestUrl?.queryParameter("config_hash") == hash
        return reply(mapOf("configs" to if (same) emptyMap() else all, "config_hash" to hash, "delete" to emptyList<String>(), "batch_update" to same))
    }
    // ---- end base ----

    // ---- dsl part: DSL card templates. The test hands the stand-in a template's files
    // (putTemplate); the stand-in packs them as the template packer does (a zip of name/ with a
    // manifest.json of each file's md5) and serves that zip at the address templateList() gives.
    private val dslTemplateFiles = ConcurrentHashMap<String, Map<String, String>>()

    /** Stores a template's files (path in the package to text), as a template upload would. */
    fun putTemplate(name: String, version: String, files: Map<String, String>) {
        dslTemplateFiles["$name/$version"] = files
    }

    /** The template list the app syncs (the sig_luke_dsl_template shape), each entry with the address and md5 of its zip. */
    fun templateList(): String = Gson().toJson(mapOf("data" to dslTemplateFiles.keys.sorted().map { key ->
        val (name, version) = key.split("/")
        mapOf("file_type" to "zip", "template_name" to name, "version_code" to version,
            "url" to server.url("/dsl/templates/$key.zip").toString(), "md5" to md5(templateZip(name, version)!!),
            "android_min_version_code" to "1.0.0")
    }))

    private fun dslTemplates(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        if (!path.startsWith("/dsl/templates/") || !path.endsWith(".zip")) return null
        val parts = path.removePrefix("/dsl/templates/").removeSuffix(".zip").split("/")
        val zip = parts.takeIf { it.size == 2 }?.let { templateZip(it[0], it[1]) } ?: return fail(404, "no such template")
        return MockResponse().setHeader("Content-Type", "application/zip").setBody(okio.Buffer().write(zip))
    }

    private fun templateZip(name: String, version: String): ByteArray? {
        val files = dslTemplateFiles["$name/$version"] ?: return null
        val manifest = Gson().toJson(mapOf("fileMD5" to files.mapValues { md5(it.value.toByteArray()) }))
        val out = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(out).use { zip ->
            for ((file, text) in files + ("manifest.json" to manifest)) {
                // A fixed time, so that the same files always pack to the same zip (and md5).
                zip.putNextEntry(java.util.zip.ZipEntry("$name/$file").apply { time = 0L })
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun md5(bytes: ByteArray): String =
        java.security.MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    // ---- end dsl part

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
