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
            // part run: the sport start and the live track's batches
            "/quidd/v2/sport/start" -> startSport(request, json)
            "/quidd/sport/moving/report" -> reportTrack(json)
            "/quidd/sport/end" -> endSport(request, json)
            "/quidd/sport/running/realtime" -> realtimeReport(json)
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

    /** The user of the session that the request carries in its "sid" query parameter or common-parameter header. */
    private fun userOf(request: RecordedRequest): String? {
        val sid = request.requestUrl?.queryParameter("sid")
            ?: request.getHeader("xy-common-params")?.split("&")?.firstOrNull { it.startsWith("sid=") }?.substring(4)
        return sid?.let { userOfSession[it] }
    }

    // part run: runs by note id (the scene they started with) and the unfinished run of each session
    private val runs = ConcurrentHashMap<String, JsonObject>()
    private val runOfSession = ConcurrentHashMap<String, String>()

    /** A new run gets a new note id (runingType 1); a session that still has an unfinished run gets that run back
     * with runingType 2, so the app restores it. */
    private fun startSport(request: RecordedRequest, json: JsonObject): MockResponse {
        val key = userOf(request) ?: "anonymous"
        runOfSession[key]?.let { return reply(mapOf("noteId" to it, "runingType" to 2)) }
        val noteId = UUID.randomUUID().toString().replace("-", "")
        runs[noteId] = json
        runOfSession[key] = noteId
        return reply(mapOf("noteId" to noteId, "runingType" to 1))
    }

    /** Each run's uploaded track batches by batch id (a batch sent again replaces itself). */
    private val batches = ConcurrentHashMap<String, java.util.SortedMap<Int, com.google.gson.JsonArray>>()

    /** The points uploaded for the run [noteId], batch by batch in batch order. */
    fun trackPoints(noteId: String): List<JsonObject> =
        batches[noteId]?.values?.flatMap { batch -> batch.map { it.asJsonObject } }.orEmpty()

    /** Stores the batches of known runs; a batch of a run that was never started is refused. */
    private fun reportTrack(json: JsonObject): MockResponse {
        val list = json.getAsJsonArray("batchPoints") ?: return fail(400, "batchPoints is required")
        for (batch in list.map { it.asJsonObject }) {
            val noteId = batch.get("trackId")?.asString.orEmpty()
            if (!runs.containsKey(noteId)) return fail(404, "no run $noteId")
            batches.getOrPut(noteId) { java.util.concurrent.ConcurrentSkipListMap() }[batch.get("batchId").asInt] =
                batch.getAsJsonArray("points")
        }
        return reply(null)
    }

    /** Ends a started run: its note carries the metrics the app sends and the track it uploaded; the session may start
     * a new run again. */
    private fun endSport(request: RecordedRequest, json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.asString.orEmpty()
        if (!runs.containsKey(noteId)) return fail(404, "no run $noteId")
        runOfSession.remove(userOf(request) ?: "anonymous", noteId)
        val metrics = json.getAsJsonObject("exerciseMetrics") ?: JsonObject()
        val sections = batches[noteId].orEmpty().map { (batchId, points) -> mapOf("batchId" to batchId, "section" to 1, "points" to points) }
        return reply(mapOf(
            "noteId" to noteId,
            "sportNote" to mapOf(
                "noteId" to noteId, "distance" to metrics.get("distance")?.asInt, "displayDistance" to metrics.get("displayDistance")?.asInt,
                "duration" to metrics.get("runTime")?.asInt, "calories" to metrics.get("caloriesConsumed")?.asInt,
                "pointCount" to trackPoints(noteId).size,
            ),
            "trackPoints" to sections,
            "zoomLevel" to 16f,
        ))
    }

    /** The voice reports of a started run. The stand-in makes no speech: a report that wants its audio played
     * (forcePlay) is told to fall back to the app's own clips; the others have nothing to say. */
    private fun realtimeReport(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.asString.orEmpty()
        if (!runs.containsKey(noteId)) return fail(404, "no run $noteId")
        val forcePlay = json.get("forcePlay")?.asBoolean ?: false
        return reply(mapOf("reportId" to json.get("reportId")?.asString.orEmpty(), "audioUrl" to "", "noBroadcast" to !forcePlay,
            "clientFallback" to forcePlay, "type" to json.get("type")?.asString.orEmpty()))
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
