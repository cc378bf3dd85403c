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

    /** The newest release that /quidd/version/check offers (its versionInfo fields), or null when none. */
    @Volatile var releasedVersion: JsonObject? = null
    /** The page (deep link) that each share code, as a share would have made it, opens. */
    val sharedPages = ConcurrentHashMap<String, String>()

    fun start(): BackendStandIn = apply { server.dispatcher = this; server.start() }

    fun url(): String = server.url("/").toString()

    /** The code the last SMS to this phone carried, or null when none was sent. */
    fun sentCode(zone: Int, phone: String): String? = codes["$zone $phone"]

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = request.body.clone().readUtf8()
        val json = if (body.startsWith("{")) JsonParser.parseString(body).asJsonObject else JsonObject()
        return when (request.requestUrl?.encodedPath) {
            "/quidd/login/phone/send", "/quidd/v2/login/phone/send" -> sendCode(json)
            "/quidd/login/phone/checklogin" -> checkLogin(json)
            "/quidd/user/profile/self" -> userOf(request)?.let { reply(withRunningType(it, withBindings(users.getValue(it)))) } ?: fail(401, "not logged in")
            // AI coach chat
            "/quidd/ai/chat/send" -> userOf(request)?.let { sendChat(it, json) } ?: fail(401, "not logged in")
            "/quidd/ai/chat/list" -> userOf(request)?.let { chatList(it, json) } ?: fail(401, "not logged in")
            "/quidd/ai/chat/feedback" -> userOf(request)?.let { chatFeedback(it, json) } ?: fail(401, "not logged in")
            "/quidd/ai/chat/message/delete" -> userOf(request)?.let { deleteChatMessage(it, json) } ?: fail(401, "not logged in")
            "/quidd/ai/training-plan/edit" -> userOf(request)?.let { editTrainingPlan(it, json) } ?: fail(401, "not logged in")
            // The calendar's plan of a goal group (a test puts it in goalPlans), as the user last saved it, and today.
            "/quidd/ai/training-plan/detail2" -> userOf(request)?.let { user -> json.get("goalGroupId")?.asString?.let { goalPlans[it] }?.let { plan ->
                reply(mapOf("plan" to (trainingPlans["$user ${plan.get("planId")?.asString.orEmpty()}"] ?: plan),
                    "todayDate" to java.time.LocalDate.now().toString())) } ?: fail(404, "no such goal group") } ?: fail(401, "not logged in")
            // The user's plan in training: the goal group's plan (goalPlans) that the user last saved.
            "/quidd/ai/training-plan/queryactive" -> userOf(request)?.let { activePlan(it) } ?: fail(401, "not logged in")
            // A run's AI report (a test puts its messages in sportReports; none yet: still being written), its read mark, and an insight's messages (insights).
            "/quidd/ai/report/query" -> userOf(request)?.let { reply(JsonObject().apply {
                val report = sportReports[json.get("noteId")?.asString.orEmpty()]
                addProperty("reportStatus", if (report == null) 1 else 2)
                add("messages", report ?: com.google.gson.JsonArray())
                addProperty("isLast", true)
            }) } ?: fail(401, "not logged in")
            "/quidd/ai/report/read" -> userOf(request)?.let { json.get("noteId")?.asString?.let { readReports += it }; reply(null) } ?: fail(401, "not logged in")
            "/quidd/ai/insight/chat/list" -> userOf(request)?.let { reply(JsonObject().apply {
                addProperty("insightStatus", 2)
                add("messages", insights[json.get("insightId")?.asString.orEmpty()] ?: com.google.gson.JsonArray())
                addProperty("isLast", true)
            }) } ?: fail(401, "not logged in")
            // WeChat login (the auth code stands for the WeChat account), binding a phone or WeChat, unbinding WeChat.
            "/quidd/login/third/authlogin" -> loginWithWechat(json)
            "/quidd/phone/bind" -> userOf(request)?.let { bindPhone(it, json) } ?: fail(401, "not logged in")
            "/quidd/third/bind" -> userOf(request)?.let { bindWechat(it, json) } ?: fail(401, "not logged in")
            "/quidd/third/unbind" -> userOf(request)?.let { unbindWechat(it) } ?: fail(401, "not logged in")
            // The cold-start splash decision shows a creative the app has prepared, when a campaign holds it.
            "/quidd/splash/decision" -> splashDecision(json)
            "/quidd/splash/event" -> reply(mapOf("eventId" to (json.get("eventId")?.asString ?: ""), "accepted" to true))
            // The splash materials the campaigns hold (splashCreatives), and the school splash's pictures (splashPictures).
            "/quidd/splash/materials" -> splashMaterials(json)
            "/quidd/splash/picture" -> request.requestUrl?.queryParameter("name")?.let { splashPictures[it] }
                ?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
            // Logging out ends the request's session.
            "/quidd/login/out" -> logOut(request)
            // Closing the account deletes the request's user, its phone's login and all its sessions.
            "/quidd/login/close" -> userOf(request)?.let { closeAccount(it) } ?: fail(401, "not logged in")
            // Onboarding stores the profile that its steps collected on the request's user.
            "/quidd/user/onboarding/collect" -> userOf(request)?.let { collectOnboarding(it, json) } ?: fail(401, "not logged in")
            // The avatar that a collect call set, by its key (the bytes of its uploaded file).
            "/quidd/user/avatar" -> request.requestUrl?.queryParameter("key")?.let { avatars[it] }
                ?.let { MockResponse().setBody(okio.Buffer().write(it)) } ?: MockResponse().setResponseCode(404)
            // Offers the stored release when it is newer than the app's build (its common parameter "build").
            "/quidd/version/check" -> checkVersion(request)
            // Share codes are 8 letters or digits between "¥" marks; resolving one opens its page.
            "/quidd/share/clipboard/config" -> reply(mapOf("keyRegex" to "¥[A-Za-z0-9]{8}¥", "keyLength" to 8,
                "markerPrefix" to "¥", "markerSuffix" to "¥", "ruleList" to emptyList<Any>()))
            "/quidd/share/key/resolve" -> resolveShareKey(json)
            // A short link's long link (a test puts them in shortUrls).
            "/quidd/shorturl/origin" -> json.get("shortUrl")?.asString?.let { shortUrls[it] }?.let { reply(mapOf("longUrl" to it)) } ?: fail(404, "no such short url")
            // The sport end, the step report.
            "/quidd/sport/end" -> endSport(json)
            "/quidd/sport/step_frequency/report" -> reportSteps(json)
            // The signed-in user's unsettled run (started, not ended) with its uploaded track.
            "/quidd/sport/loadrunning" -> if (loadRunningDown) MockResponse().setResponseCode(503) else loadRunning(request)
            // The remote config (ConfigCenter's server load).
            "/api/sns/v2/system_service/config" -> systemConfig(request)
            // The cold start's server time, the home config and AB flags (homeConfig, abFlags), the home tab's
            // badge for a new run summary, and the long link's addresses (longLinkHosts).
            "/quidd/common/startup" -> reply(mapOf("serverTime" to (System.currentTimeMillis() / 1000).toInt()))
            "/quidd/config/home" -> reply(homeConfig)
            "/quidd/ab/config" -> reply(mapOf("abFlagValueList" to json.getAsJsonArray("flagCodeList")?.map { it.asString }.orEmpty()
                .mapNotNull { code -> abFlags[code]?.let { mapOf("flagCode" to code, "flagValue" to it) } }))
            "/quidd/tab/notify" -> userOf(request)?.let { user -> reply(mapOf("needShowBadge" to (runOfSession[user]
                ?.takeIf { endedRuns.containsKey(it) }?.let { summarisedRuns.add(it) } ?: false))) } ?: fail(401, "not logged in")
            "/api/sns/celestial/connect/config" -> longLinkConfig(request)
            // A puzzle piece's detail and its ack (from the pieces a test put in pieces); oncall reports; recommended questions.
            "/quidd/fragment/info" -> formField(body, "fragmentId")?.toLongOrNull()?.let { pieceOf(it) }?.let { reply(mapOf("fragment" to it)) } ?: fail(404, "no such fragment")
            "/quidd/fragment/ack" -> userOf(request)?.let { formField(body, "fragmentId")?.toLongOrNull()?.let { pieceOf(it) }?.let { reply(null) } ?: fail(404, "no such fragment") } ?: fail(401, "not logged in")
            "/quidd/oncall/upload" -> { oncallReports += json; reply(null) }
            "/quidd/ai/query/recommend" -> userOf(request)?.let { reply(mapOf("recommendList" to recommendedQueries.map { (conversation, texts) ->
                mapOf("conversationId" to conversation, "recommendItems" to texts.map { mapOf("text" to it) }) })) } ?: fail(401, "not logged in")
            // A run note's publish (its text, mood and pictures' file keys) and its track picture.
            "/quidd/sport/update" -> updateNote(json)
            // A shoe photo's cut-out: submit its uploaded file, then poll the record's result.
            "/quidd/shoes/cutout/submit" -> submitCutout(json)
            "/quidd/shoes/cutout/result" -> cutoutResult(json)
            // The campus league's run calendar (the path as the app spells it).
            "/quidd/school/calendarnfo" -> userOf(request)?.let { reply(mapOf("isQualified" to true, "calendarList" to schoolCalendar)) }
                ?: fail(401, "not logged in")
            // The sport start and the live track's batches
            "/quidd/v2/sport/start" -> startSport(request, json)
            "/quidd/sport/moving/report" -> reportTrack(json)
            "/quidd/sport/running/realtime" -> realtimeReport(json)
            // The monthly report's map (the month's runs and their tracks) and the picture made of it.
            "/quidd/summary/month/runway" -> userOf(request)?.let { monthRunways(it, json) } ?: fail(401, "not logged in")
            "/quidd/summary/month/map/pic" -> userOf(request)?.let { monthMapPic(it, json) } ?: fail(401, "not logged in")
            // The diary map's runways near the request's location (the user's ended run).
            "/quidd/user/runway/call" -> userOf(request)?.let { nearRunways(it, json) } ?: fail(401, "not logged in")
            // The totals of the user's ended runs (the diary map's and home map's).
            "/quidd/user/runway/summary" -> userOf(request)?.let { runwaySummary(it) } ?: fail(401, "not logged in")
            "/quidd/sport/detail/map" -> trailDetail(json)
            // A run's track picture (the uploaded file of its snapshot) and the memory map's picture.
            "/quidd/sport/track/pic/update" -> userOf(request)?.let { updateTrackPic(json) } ?: fail(401, "not logged in")
            "/quidd/memory/map/upload" -> userOf(request)?.let { uploadMemoryMap(it, json) } ?: fail(401, "not logged in")
            // A memory map is to be made while the user has an ended run and no uploaded memory map.
            "/quidd/mermory/generate/state" -> userOf(request)?.let { user -> reply(mapOf("needGenerator" to needsMemoryMap(user))) } ?: fail(401, "not logged in")
            "/quidd/user/country/boundary" -> userOf(request)?.let { countryBoundaries(json) } ?: fail(401, "not logged in")
            // The route book's nearby routes (a test fills them), a route's detail and the filter groups.
            "/quidd/jalvenor/list" -> nearbyRoutes(json)
            "/quidd/jalvenor/detail" -> routeDetail(json)
            "/quidd/common/enum/list" -> reply(mapOf("groups" to routeFilterGroups))
            "/quidd/school/join" -> userOf(request)?.let { joinSchool(it, json) } ?: fail(401, "not logged in")
            "/quidd/school/withdraw" -> userOf(request)?.let { withdrawSchool(it) } ?: fail(401, "not logged in")
            // The user's school state, the season's activity (schoolActivity) with the school splash, and the season ranking.
            "/quidd/school/user" -> userOf(request)?.let { userSchool(it) } ?: fail(401, "not logged in")
            "/quidd/school/activity/info" -> userOf(request)?.let { schoolActivityInfo(it) } ?: fail(401, "not logged in")
            "/quidd/school/lucky/rank/season/users" -> userOf(request)?.let { seasonRanking(it, json) } ?: fail(401, "not logged in")
            "/quidd/wc2026/user/delivered" -> userOf(request)?.let { reply(mapOf("winnerDeliveredInfo" to prizeAddresses[it])) } ?: fail(401, "not logged in")
            "/quidd/wc2026/user/delivered/input" -> userOf(request)?.let { savePrizeAddress(it, json) } ?: fail(401, "not logged in")
            // The run-game map's school summary, runners and runways; home's training-plan strip; the chat's
            // glossary (glossary, which tests fill) and the user's location; share texts (shareTemplates); Samsung Health's
            // grant; push arrival and tap reports (pushFeedbacks).
            "/quidd/school/summary" -> userOf(request)?.let { schoolSummary(it, json) } ?: fail(401, "not logged in")
            "/quidd/school/user/call" -> schoolUsers(json)
            "/quidd/school/runway" -> userOf(request)?.let { schoolRunways(it, json) } ?: fail(401, "not logged in")
            "/quidd/ai/training-plan/tab-data" -> userOf(request)?.let { planTab(it) } ?: fail(401, "not logged in")
            "/quidd/ai/base/glossary" -> userOf(request)?.let { reply(mapOf("glossaryConfig" to mapOf("items" to glossary))) } ?: fail(401, "not logged in")
            "/quidd/ai/location/update" -> userOf(request)?.let { user -> json.getAsJsonObject("geoLocation")?.getAsJsonObject("point")
                ?.let { userLocations[user] = it; reply(null) } ?: fail(400, "geoLocation is required") } ?: fail(401, "not logged in")
            "/quidd/share/template" -> reply(mapOf("shareTemplateList" to json.getAsJsonArray("templateCodeList")?.mapNotNull { code ->
                shareTemplates[code.asString]?.let { it + ("templateCode" to code.asString) } }.orEmpty()))
            "/quidd/sport/samsung/auth" -> userOf(request)?.let { grantSamsungHealth(it, json) } ?: fail(401, "not logged in")
            "/api/sns/v1/feedback/client" -> formFields(body).let { form -> form["device_id"]?.let { pushFeedbacks += form; reply(mapOf("event_id" to form["event_id"])) }
                ?: fail(400, "device_id is required") }
            "/quidd/emoji" -> reply(emojiPack)
            "/quidd/school/match" -> schoolMatch(json)
            "/quidd/school/match/userrankings" -> schoolRunners(json)
            "/quidd/shoes" -> userOf(request)?.let { manageShoe(it, json) } ?: fail(401, "not logged in")
            // The user's shoes (as /quidd/shoes made them) by status; a shoe without one is in use (1).
            "/quidd/shoes/list" -> userOf(request)?.let { user -> userShoes(user, json.getAsJsonArray("statusList")).let { list ->
                reply(mapOf("shoesList" to list.map { mapOf("shoes" to it) }, "total" to list.size)) } } ?: fail(401, "not logged in")
            "/quidd/equip/user/shoes/list/v2" -> userOf(request)?.let { equipShoes(it, json) } ?: fail(401, "not logged in")
            // The run's voice-broadcast config, at the path the voice API names (no /quidd/ prefix)
            "/sport/broadcast/config" -> reply(broadcastConfig)
            // The voice settings page's pre-run info (GET, no /quidd/ prefix): the cadence it recommends is the
            // mean of the non-zero cadences the voice reports of the user's last run carried; none before any was reported.
            "/sport/pre/run/info" -> userOf(request)?.let { user -> runOfSession[user]?.let { realtimeReports[it] }.orEmpty()
                .mapNotNull { it.get("realtimeCadence")?.asInt?.takeIf { c -> c > 0 } }.let { cadences -> reply(JsonObject().apply {
                    if (cadences.isNotEmpty()) add("recommendStepFrequency", JsonObject().apply { addProperty("value", Math.round(cadences.average()).toInt()) }) }) } }
                ?: fail(401, "not logged in")
            // The health apps a user links (the vendors' OAuth pages are outside hosts: a test hands the
            // app's WebView the callback each would redirect to) and the sync status of each linked app.
            "/quidd/third/app/list" -> userOf(request)?.let { reply(mapOf("appList" to appStatusList(it))) } ?: fail(401, "not logged in")
            "/quidd/third/getconnectstatus" -> userOf(request)?.let { user ->
                val type = json.get("type")?.asInt
                reply(appStatusList(user).filter { type == null || it["type"] == type }) } ?: fail(401, "not logged in")
            "/quidd/third/data/sync/status" -> userOf(request)?.let { syncStatus(it) } ?: fail(401, "not logged in")
            "/quidd/third/disconnect" -> userOf(request)?.let { user ->
                json.get("type")?.asInt?.let { linkedApps(user).remove(it); reply("ok") } ?: fail(400, "type is required") } ?: fail(401, "not logged in")
            "/quidd/third/garmin/requestoken" -> userOf(request)?.let { requestAuth(it, 2) } ?: fail(401, "not logged in")
            "/quidd/third/gaochi/request" -> userOf(request)?.let { requestAuth(it, 3) } ?: fail(401, "not logged in")
            "/quidd/third/auth/request" -> userOf(request)?.let { user ->
                request.requestUrl?.queryParameter("thirdType")?.toIntOrNull()?.let { requestAuth(user, it) } ?: fail(400, "thirdType is required") } ?: fail(401, "not logged in")
            "/quidd/third/auth/accesstoken" -> grantAuth(request, request.requestUrl?.queryParameter("oauth_token"), request.requestUrl?.queryParameter("oauth_verifier"))
            "/quidd/gaochi/accesstoken", "/quidd/huawei/accesstoken", "/quidd/xiaomi/accesstoken", "/quidd/suunto/accesstoken",
            "/quidd/honor/accesstoken", "/quidd/huami/accesstoken", "/quidd/oppo/accesstoken", "/quidd/vivo/accesstoken",
            "/quidd/third/garmin_intl/accesstoken" -> grantAuth(request, null, request.requestUrl?.queryParameter("code") ?: json.get("code")?.asString)
            // The user's records (a sync or import would have stored them), by page, and their deletes.
            "/quidd/sport/list/source" -> userOf(request)?.let { user -> reply(mapOf("dataSources" to (listOf(0) + linkedApps(user).sorted())
                .map { mapOf("type" to it, "name" to (healthApps[it] ?: "Sigma")) })) } ?: fail(401, "not logged in")
            "/quidd/sport/list/cascade" -> userOf(request)?.let { listRecords(it, json) } ?: fail(401, "not logged in")
            "/quidd/sport/delete" -> userOf(request)?.let { user -> json.get("noteId")?.asString?.let { id ->
                records(user).removeIf { it.get("noteId")?.asString == id }; reply(mapOf("noteId" to id)) } ?: fail(400, "noteId is required") } ?: fail(401, "not logged in")
            // A record's duplicate group (its duplicateGroupId), and keeping one of them as the group's primary.
            "/quidd/sport/list_duplicate" -> userOf(request)?.let { duplicates(it, json) } ?: fail(401, "not logged in")
            "/quidd/sport/resort_dupl" -> userOf(request)?.let { keepDuplicate(it, json) } ?: fail(401, "not logged in")
            // Upload permits (a token, temporary keys and fresh file ids) for the object storage stand-in (stubs/com/tencent/cos).
            "/quidd/upload/permit" -> uploadPermit(request)
            // A device's push registration (its form fields, with the tokens of its push channels), kept by device id.
            "/api/sns/v2/device/register" -> body.split("&").filter { it.contains("=") }.associate { java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to
                java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }.let { form -> form["device_id"]?.let { pushDevices[it] = form; reply(mapOf("device_id" to it)) }
                ?: fail(400, "device_id is required") }
            // The voice chat bot's conversation (its api and JSON body); a TTS's audio is pushed down the long link.
            "/quidd/api/speechai/audioai/conversation" -> chatBotConversation(json)
            // The school game's schools, those whose name holds the keyword, at most "limit" of them.
            "/quidd/school/list" -> reply(mapOf("schoolList" to schools.entries.sortedBy { it.key }
                .filter { it.value.get("name").asString.contains(json.get("keyword")?.takeUnless { k -> k.isJsonNull }?.asString.orEmpty()) }
                .take(json.get("limit")?.takeUnless { it.isJsonNull }?.asInt ?: 20).map { (id, school) ->
                    mapOf("schoolId" to id, "name" to school.get("name").asString, "totalUsers" to (school.getAsJsonArray("runners")?.size() ?: 0)) }))
            // Speech recognition of an uploaded recording (no speech engine here: the text is what a test put in asrText).
            "/quidd/asr/text" -> userOf(request)?.let { json.get("url")?.let { reply(mapOf("asrInfo" to Gson().toJson(
                mapOf("text" to asrText, "has_speech" to asrText.isNotEmpty())))) } ?: fail(400, "url is required") } ?: fail(401, "not logged in")
            // The signed-in user's piece collection (the pieces a test put in pieces, all obtained but those marked locked).
            "/quidd/fragment/collection" -> userOf(request)?.let { reply(mapOf("fragmentCollection" to mapOf(
                "obtainedFragments" to pieces.filter { it["locked"] != true }, "lockedFragments" to pieces.filter { it["locked"] == true }, // A piece a test marks locked
                "obtainedCount" to pieces.count { it["locked"] != true }, "totalCount" to pieces.size))) }
                ?: fail(401, "not logged in")
            // React Native's resource diff (the bundles of rnBundles newer than the versions the request
            // holds, and the page-data prefetch rules of rnPreRequests) and one bundle's newest record.
            "/api/v8/records/diff" -> reply(mapOf("resources" to json.getAsJsonObject("resources")?.entrySet().orEmpty()
                .mapNotNull { (name, version) -> rnBundles[name]?.takeIf { it.first != version.asString }?.let { rnRecord(name) } },
                "newPreRequests" to rnPreRequests))
            "/api/v5/record/simpleGet" -> json.get("resource")?.asString?.takeIf { rnBundles.containsKey(it) }?.let { reply(rnRecord(it)) }
                ?: fail(404, "no such resource")
            // The tracker's event batches (its settings' path on the app's host).
            "/api/track/projects/api/spider" -> trackEvents(json)
            // Log salvage's acknowledgement of a server's log request (its form's token).
            "/api/infra/v2/log/ackCommand" -> formField(body, "token")?.let { ackedLogRequests.add(it); MockResponse().setBody("""{"status":0}""") }
                ?: fail(400, "token is required")
            else -> ttsAudio(request) ?: dslTemplates(request) ?: rnBundleZip(request) ?: MockResponse().setResponseCode(404)
        }
    }

    // ---- Runs ended (settled) by their note id, with the metrics each end carried ----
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
    /** While true, /quidd/sport/loadrunning answers 503 (the server is unavailable). */
    @Volatile var loadRunningDown = false

    /** The user's last started run while it is not ended, with its track batch by batch and its metrics as
     * the run's last report carried them (distance, duration, calories) and its last point's elapsed times; else no note. */
    private fun loadRunning(request: RecordedRequest): MockResponse {
        val noteId = runOfSession[userOf(request) ?: return fail(401, "not logged in")]?.takeUnless { endedRuns.containsKey(it) }
            ?: return reply(JsonObject())
        val sections = batches[noteId].orEmpty().map { (batchId, batch) ->
            JsonObject().apply { addProperty("section", sectionOfBatch["$noteId $batchId"] ?: 0); addProperty("batchId", batchId); add("points", batch) }
        }
        val report = realtimeReports[noteId]?.lastOrNull()
        val last = trackPoints(noteId).lastOrNull()
        return reply(JsonObject().apply {
            add("sportNote", JsonObject().apply {
                addProperty("noteId", noteId)
                for (key in listOf("distance", "duration", "calories")) report?.get(key)?.let { add(key, it) }
            })
            add("trackPoints", Gson().toJsonTree(sections))
            last?.get("sessionElapsedMillis")?.let { add("lastSessionElapsedMillis", it) }
            last?.get("activeElapsedMillis")?.let { add("lastActiveElapsedMillis", it) }
        })
    }
    // ---- end of settled runs ----

    // ---- The published notes by note id, as the last publish of each sent them ----
    private val notes = ConcurrentHashMap<String, JsonObject>()

    /** The note as its last publish sent it, or null while it is not published. */
    fun publishedNote(noteId: String): JsonObject? = notes[noteId]

    private fun updateNote(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
            ?: return fail(400, "noteId is required")
        notes[noteId] = json
        return reply(null)
    }

    /** The uploaded file key of each cut-out record, by record id. */
    private val cutouts = ConcurrentHashMap<Long, String>()

    private fun submitCutout(json: JsonObject): MockResponse {
        val key = json.get("originFileKey")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
            ?: return fail(400, "originFileKey is required")
        val recordId = cutouts.size + 1L
        cutouts[recordId] = key
        return reply(mapOf("uploadRecordId" to recordId))
    }

    /** A known record's cut-out is done at once (status 2): the picture is the uploaded file itself. */
    private fun cutoutResult(json: JsonObject): MockResponse {
        val recordId = json.get("uploadRecordId")?.asLong
        val key = cutouts[recordId] ?: return fail(404, "no such upload record")
        return reply(mapOf("cutoutResult" to mapOf("uploadRecordId" to recordId, "processStatus" to 2,
            "originFileKey" to key, "finalFileKey" to key, "finalPicUrl" to server.url("/files/$key").toString())))
    }

    /** The campus league's calendar days the server holds (a test fills them), each with the fields the app reads. */
    @Volatile var schoolCalendar: List<Map<String, Any?>> = emptyList()

    // The pieces a user has collected (filled by tests).
    @Volatile var pieces: List<Map<String, Any?>> = emptyList()
    // ---- end of published notes ----

    // ---- The remote config values the server holds (a test fills them) ----
    val configs = ConcurrentHashMap<String, String>()

    /** All values with their hash; only the changes (none) when the request's config_hash is the current one. */
    private fun systemConfig(request: RecordedRequest): MockResponse {
        val all = configs.toSortedMap()
        val hash = all.hashCode().toString()
        val same = request.requestUrl?.queryParameter("config_hash") == hash
        return reply(mapOf("configs" to if (same) emptyMap() else all, "config_hash" to hash, "delete" to emptyList<String>(), "batch_update" to same))
    }

    /** The piece of this id among those a test put in pieces, or null. */
    private fun pieceOf(id: Long): Map<String, Any?>? = pieces.firstOrNull { (it["fragmentId"] as? Number)?.toLong() == id }

    /** The oncall reports (who, which device model and app version), in arrival order. */
    val oncallReports = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()

    /** The questions the server recommends in each conversation, by conversation id (a test puts them). */
    val recommendedQueries = ConcurrentHashMap<String, List<String>>()

    /** A field of a form-encoded body. */
    private fun formField(body: String, name: String): String? = body.split("&").map { it.split("=", limit = 2) }
        .firstOrNull { java.net.URLDecoder.decode(it[0], "UTF-8") == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }
    // ---- end of remote config ----

    // ---- React Native bundles by name (a test puts in their version and files) and the prefetch rules
    // (PreRequestsNew's shape: matchRule and requests) that the resource diff hands out.
    val rnBundles = ConcurrentHashMap<String, Pair<String, Map<String, String>>>()
    val rnPreRequests = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()

    /** A bundle's zip as the bundle packer makes it: its files under output_android/. */
    private fun rnZip(name: String): ByteArray? {
        val files = rnBundles[name]?.second ?: return null
        val out = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(out).use { zip ->
            for ((file, text) in files) {
                zip.putNextEntry(java.util.zip.ZipEntry("output_android/$file").apply { time = 0L })
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun rnRecord(name: String): Map<String, Any?> = mapOf("name" to name, "version" to rnBundles.getValue(name).first,
        "source" to server.url("/rn/bundles/$name/${rnBundles.getValue(name).first}.zip").toString(), "md5" to md5(rnZip(name)!!),
        "force" to false, "updateWhen" to "always")

    private fun rnBundleZip(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        if (!path.startsWith("/rn/bundles/") || !path.endsWith(".zip")) return null
        val parts = path.removePrefix("/rn/bundles/").removeSuffix(".zip").split("/")
        val zip = parts.takeIf { it.size == 2 && rnBundles[it[0]]?.first == it[1] }?.let { rnZip(it[0]) } ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "application/zip").setBody(okio.Buffer().write(zip))
    }
    // ---- end of React Native bundles ----

    // ---- DSL card templates. The test hands the stand-in a template's files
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
        val zip = parts.takeIf { it.size == 2 }?.let { templateZip(it[0], it[1]) } ?: return MockResponse().setResponseCode(404) // A file server answers a missing zip with HTTP 404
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
    // ---- end of DSL card templates ----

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

    // ---- AI coach chat ----
    /** Each user's conversations ("userId conversationUuid"), their messages in the order they were sent. */
    private val chats = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private fun chatOf(userId: String, json: JsonObject) =
        chats.getOrPut("$userId ${json.get("conversationUuid")?.asString.orEmpty()}") { java.util.Collections.synchronizedList(ArrayList()) }

    /**
     * Stores the user's message and the coach's reply. This is not an AI: the reply is plainly derived from the
     * message and the conversation's stored history (it echoes the question and counts the user's earlier ones),
     * finished at once, so the app's list poll finds it.
     */
    private fun sendChat(userId: String, json: JsonObject): MockResponse {
        val text = json.get("message")?.asString.orEmpty()
        val id = json.get("messageUuid")?.asString.orEmpty()
        if (text.isBlank() || id.isEmpty()) return fail(400, "message is required")
        val chat = chatOf(userId, json)
        val earlier = chat.count { it.get("chatMessageRole").asInt == 1 }
        val now = System.currentTimeMillis()
        val user = JsonObject().apply {
            addProperty("messageUuid", id)
            add("conversationUuid", json.get("conversationUuid"))
            addProperty("chatMessageRole", 1)
            addProperty("messageContentType", 31)
            addProperty("isFinished", true)
            addProperty("createTime", now)
            add("source", json.get("source"))
            add("userMessageDTO", JsonObject().apply { addProperty("content", text); addProperty("send_status", "SENT") })
        }
        val answer = JsonObject().apply {
            addProperty("messageUuid", UUID.randomUUID().toString().replace("-", ""))
            add("conversationUuid", json.get("conversationUuid"))
            addProperty("chatMessageRole", 2)
            addProperty("messageContentType", 21)
            addProperty("isFinished", true)
            addProperty("createTime", now + 1)
            addProperty("replyMessageUuid", id)
            add("generalChatDTO", JsonObject().apply {
                addProperty("content", "You asked: \"$text\" (question ${earlier + 1} of this conversation).")
                addProperty("intent", 1)
            })
        }
        chat.add(user)
        chat.add(answer)
        return reply(JsonObject().apply { add("userMessage", user) })
    }

    /** A page of the conversation, oldest first, ending before the cursor (an index; none: the newest page). */
    private fun chatList(userId: String, json: JsonObject): MockResponse {
        val chat = chatOf(userId, json).toList()
        val end = json.get("cursor")?.takeIf { !it.isJsonNull }?.asString?.toIntOrNull() ?: chat.size
        val start = maxOf(0, end - (json.get("pageSize")?.asInt ?: 20))
        return reply(JsonObject().apply {
            add("messages", Gson().toJsonTree(chat.subList(start, end)))
            addProperty("nextCursor", if (start > 0) start.toString() else null)
            addProperty("isLast", start == 0)
        })
    }

    /** Stores the feedback type on the message it rates. */
    private fun chatFeedback(userId: String, json: JsonObject): MockResponse {
        val message = chatOf(userId, json).firstOrNull { it.get("messageUuid").asString == json.get("messageUuid")?.asString }
            ?: return fail(404, "no such message")
        message.add("feedbackType", json.get("feedbackType"))
        return reply(null)
    }

    private fun deleteChatMessage(userId: String, json: JsonObject): MockResponse =
        if (chatOf(userId, json).removeIf { it.get("messageUuid").asString == json.get("messageUuid")?.asString }) reply(null)
        else fail(404, "no such message")
    /** Each user's training plans by planId, as the calendar last saved them. */
    private val trainingPlans = ConcurrentHashMap<String, JsonObject>()

    /** Saves the edited plan (the whole plan, as the calendar sends it after a swap of two days). */
    private fun editTrainingPlan(userId: String, json: JsonObject): MockResponse {
        if (json.get("stages")?.isJsonArray != true) return fail(400, "plan has no stages")
        trainingPlans["$userId ${json.get("planId")?.takeIf { !it.isJsonNull }?.asString.orEmpty()}"] = json
        return reply(null)
    }
    // ---- end of AI coach chat ----

    /** The splash campaigns' creatives (the decision's creative fields) by creative id; a test puts them. */
    val splashCreatives = ConcurrentHashMap<String, JsonObject>()

    /** The training plans of goal groups by goal group id (a test puts them). */
    val goalPlans = ConcurrentHashMap<String, JsonObject>()

    /** The AI reports of runs by note id (their messages; a test puts them), the notes whose report was read, and insights' messages by insight id. */
    val sportReports = ConcurrentHashMap<String, com.google.gson.JsonArray>()
    val readReports: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val insights = ConcurrentHashMap<String, com.google.gson.JsonArray>()

    /** The text that speech recognition hears in any recording (a test sets it). */
    @Volatile var asrText = ""

    /** SHOW for the first prepared creative (same id and version) that a campaign holds, else NO_SHOW. */
    private fun splashDecision(json: JsonObject): MockResponse {
        val creative = json.getAsJsonArray("preparedMaterials")?.map { it.asJsonObject }?.firstNotNullOfOrNull { prepared ->
            splashCreatives[prepared.get("creativeId")?.asString]
                ?.takeIf { it.get("creativeVersion")?.asString == prepared.get("creativeVersion")?.asString }
        }
        return reply(JsonObject().apply {
            addProperty("decisionId", UUID.randomUUID().toString())
            addProperty("decision", if (creative == null) "NO_SHOW" else "SHOW")
            add("creative", creative)
        })
    }

    // WeChat accounts by the auth code WeChat hands out for them; phone and WeChat bindings on the profile.
    private val userOfWechat = ConcurrentHashMap<String, String>()

    private fun loginWithWechat(json: JsonObject): MockResponse {
        val wechat = json.get("authCode")?.asString.orEmpty()
        if (wechat.isEmpty()) return fail(400, "authCode is required")
        var isNewUser = false
        val userId = userOfWechat.getOrPut(wechat) {
            isNewUser = true
            UUID.randomUUID().toString().replace("-", "").also { id ->
                users[id] = JsonObject().apply {
                    addProperty("user_id", id)
                    addProperty("nickname", "")
                    addProperty("wechat_id", wechat)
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

    private fun bindPhone(userId: String, json: JsonObject): MockResponse {
        val phone = json.get("phone")?.asString.orEmpty()
        val key = "${json.get("zone")?.asInt ?: 86} $phone"
        if (phone.isEmpty() || codes[key] == null || codes[key] != json.get("code")?.asString) {
            return fail(1001, "wrong verification code")
        }
        if (userOfPhone[key]?.let { it != userId } == true) return fail(1002, "phone is bound to another account")
        codes.remove(key)
        users.getValue(userId).get("phone_number")?.asString?.let { userOfPhone.remove("86 $it") }
        userOfPhone[key] = userId
        users.getValue(userId).addProperty("phone_number", phone)
        return reply(null)
    }

    private fun bindWechat(userId: String, json: JsonObject): MockResponse {
        val wechat = json.get("authCode")?.asString.orEmpty()
        if (wechat.isEmpty()) return fail(400, "authCode is required")
        if (userOfWechat[wechat]?.let { it != userId } == true) return fail(1003, "WeChat is bound to another account")
        userOfWechat[wechat] = userId
        users.getValue(userId).addProperty("wechat_id", wechat)
        return reply(null)
    }

    private fun unbindWechat(userId: String): MockResponse {
        users.getValue(userId).remove("wechat_id")?.asString?.let { userOfWechat.remove(it) }
        return reply(null)
    }

    /** The profile with its accountBindingInfo: a phone or WeChat is bound while the profile holds one. */
    private fun withBindings(user: JsonObject): JsonObject = user.deepCopy().apply {
        fun bound(key: String) = JsonObject().apply {
            val value = user.get(key)?.asString.orEmpty()
            addProperty("bindState", value.isNotEmpty())
            addProperty("showContent", value)
        }
        add("accountBindingInfo", JsonObject().apply { add("phone", bound("phone_number")); add("wechat", bound("wechat_id")) })
    }

    private fun logOut(request: RecordedRequest): MockResponse {
        val session = userOfSession.keys.firstOrNull { request.requestUrl?.queryParameter("sid") == it ||
            request.getHeader("xy-common-params")?.split("&")?.contains("sid=$it") == true } ?: return fail(401, "not logged in")
        userOfSession.remove(session)
        return reply(null)
    }

    private fun closeAccount(userId: String): MockResponse {
        users.remove(userId)
        userOfPhone.values.removeIf { it == userId }
        userOfSession.values.removeIf { it == userId }
        return reply(null)
    }

    /** This user's profile as the backend holds it, or null when there is no such account (or it was closed). */
    fun profile(userId: String): JsonObject? = users[userId]

    /** The avatars that onboarding's collect call set, by key: the bytes of the uploaded file. */
    private val avatars = ConcurrentHashMap<String, ByteArray>()

    private fun collectOnboarding(userId: String, json: JsonObject): MockResponse {
        val user = users.getValue(userId)
        // The request's keys are the profile's own (UserInfo): nickname, sex, birthday (the year), runningStage.
        for (key in listOf("nickname", "sex", "birthday", "runningStage")) json.get(key)?.let { user.add(key, it) }
        // The new avatar: the uploaded file that fileKey names (the object storage stand-in answers an upload with its
        // stored file's path), kept by its name and served at /quidd/user/avatar.
        json.get("fileKey")?.takeUnless { it.isJsonNull }?.asString?.let { java.io.File(it) }?.let { file ->
            avatars[file.name] = file.readBytes()
            user.addProperty("avatar", server.url("/quidd/user/avatar?key=${file.name}").toString())
        }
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

    // Runs by note id (the scene they started with) and the unfinished run of each session
    private val runs = ConcurrentHashMap<String, JsonObject>()
    private val runOfSession = ConcurrentHashMap<String, String>()

    /** A new run gets a new note id (runingType 1); a session that still has an unfinished run (not in the ended
     * runs) gets that run back with runingType 2, so the app restores it. */
    private fun startSport(request: RecordedRequest, json: JsonObject): MockResponse {
        val key = userOf(request) ?: "anonymous"
        runOfSession[key]?.takeUnless { endedRuns.containsKey(it) }?.let { return reply(mapOf("noteId" to it, "runingType" to 2)) }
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
            sectionOfBatch["$noteId ${batch.get("batchId").asInt}"] = batch.get("section")?.asInt ?: 0
        }
        return reply(null)
    }

    /** The voice-broadcast config the server hands each run (rules, report intervals, voice); a test may
     * replace it. By default one rule: a report each kilometre. */
    @Volatile var broadcastConfig: JsonObject = JsonParser.parseString(
        """{"pullRules":[{"ruleId":"lap_1km","type":"DISTANCE_INTERVAL","priority":1,"config":{"interval":1000,"minTrigger":1000}}],""" +
            """"metronomeEnabled":true,"broadcastTimeoutMs":5000,"realtimeUploadIntervalMeters":100,"realtimeUploadIntervalSeconds":5,""" +
            """"realtimeAudioExpireMs":20000}""").asJsonObject

    /** The school game's schools by id, as the server's season holds them (a test fills them): each
     * {"name", "opponent": the school id of its PK of the day, "runners": [{"openUserId", "nickName", "totalDistance"}]}. */
    val schools = ConcurrentHashMap<String, JsonObject>()

    /** The memory-stamp emoji pack the server hands out (groups by type: 1 mood, 2 weather, 3 animals, 4 others). */
    val emojiPack: JsonObject = JsonParser.parseString("""{"signMd5":"run-1","emojiWrapList":[""" +
        """{"type":1,"emojiList":[{"modTxt":"happy","fontSize":32,"unicode":"U+1F600"},{"modTxt":"tired","fontSize":32,"unicode":"U+1F62B"}]},""" +
        """{"type":2,"emojiList":[{"modTxt":"sunny","fontSize":32,"unicode":"U+2600"}]}]}""").asJsonObject

    /** Each prize winner's delivery address (receiver, receiverPhone, receiverAddress, receiverSize) by user id. */
    private val prizeAddresses = ConcurrentHashMap<String, JsonObject>()

    /** The delivery address the user of this session saved, or null. */
    fun prizeAddress(session: String): JsonObject? = userOfSession[session]?.let { prizeAddresses[it] }

    private fun savePrizeAddress(userId: String, json: JsonObject): MockResponse {
        for (key in listOf("receiver", "receiverPhone", "receiverAddress"))
            if (json.get(key)?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) return fail(400, "$key is required")
        prizeAddresses[userId] = JsonObject().apply { for (key in listOf("receiver", "receiverPhone", "receiverAddress", "receiverSize")) add(key, json.get(key)) }
        return reply(null)
    }

    /** The school each user joined, by user id. */
    private val schoolOfUser = ConcurrentHashMap<String, String>()

    /** The school the user of this session has joined, or null. */
    fun schoolOf(session: String): String? = userOfSession[session]?.let { schoolOfUser[it] }

    private fun joinSchool(userId: String, json: JsonObject): MockResponse {
        val id = json.get("schoolId")?.asString ?: return fail(400, "schoolId is required")
        if (!schools.containsKey(id)) return fail(404, "no school $id")
        schoolOfUser.putIfAbsent(userId, id)?.let { if (it != id) return fail(409, "already in school $it") }
        return reply(mapOf("schoolId" to id))
    }

    private fun withdrawSchool(userId: String): MockResponse =
        if (schoolOfUser.remove(userId) != null) reply(null) else fail(404, "not in a school")

    private fun schoolTeam(id: String?): JsonObject? = id?.let { schools[it] }?.let { school ->
        JsonObject().apply {
            add("schoolInfo", JsonObject().apply { addProperty("schoolId", id); add("name", school.get("name")) })
            addProperty("totalDistance", school.getAsJsonArray("runners")?.sumOf { it.asJsonObject.get("totalDistance").asLong } ?: 0L)
        }
    }

    /** The day's PK of the request's school: both teams with their runners' summed distance. */
    private fun schoolMatch(json: JsonObject): MockResponse {
        val id = json.get("schoolId")?.asString
        val team = schoolTeam(id) ?: return fail(404, "no school $id")
        return reply(JsonObject().apply {
            addProperty("userSchoolId", id)
            add("schoolMatchInfo", JsonObject().apply {
                add("matchDate", json.get("matchDate"))
                add("currentSchoolInfo", team)
                add("opponentSchoolInfo", schoolTeam(schools.getValue(id!!).get("opponent")?.asString))
            })
        })
    }

    /** The request's school's runners by distance, longest first, ranked from 1, at most "limit" of them (0: all). */
    private fun schoolRunners(json: JsonObject): MockResponse {
        val school = schools[json.get("schoolId")?.asString] ?: return fail(404, "no such school")
        val limit = json.get("limit")?.asInt ?: 0
        val runners = school.getAsJsonArray("runners").map { it.asJsonObject }.sortedByDescending { it.get("totalDistance").asLong }
            .let { if (limit > 0) it.take(limit) else it }
        return reply(mapOf("userRankingList" to runners.mapIndexed { i, r ->
            mapOf("schoolUser" to mapOf("openUserId" to r.get("openUserId").asString, "nickName" to r.get("nickName").asString),
                "totalDistance" to r.get("totalDistance").asLong, "rankings" to i + 1)
        }))
    }

    /** The users' running shoes ("userId shoesId"), as /quidd/shoes creates (operaType 1) and edits (2) them. */
    private val shoes = ConcurrentHashMap<String, JsonObject>()
    private val shoeIds = java.util.concurrent.atomic.AtomicLong(100)

    /** The shoe with this id, as last saved, or null. */
    fun shoe(shoesId: Long): JsonObject? = shoes.entries.firstOrNull { it.key.endsWith(" $shoesId") }?.value

    private fun manageShoe(userId: String, json: JsonObject): MockResponse {
        val type = json.get("operaType")?.asInt
        val id = when (type) {
            1 -> shoeIds.incrementAndGet().also { shoes["$userId $it"] = JsonObject() }
            2 -> json.get("shoesId")?.asLong?.takeIf { shoes.containsKey("$userId $it") } ?: return fail(404, "no such shoe")
            else -> return fail(400, "unknown operaType $type")
        }
        val shoe = shoes.getValue("$userId $id")
        for ((key, value) in json.entrySet()) if (key != "operaType" && !value.isJsonNull) shoe.add(key, value)
        shoe.addProperty("shoesId", id)
        return reply(mapOf("operaType" to type, "shoesId" to id, "affectedRows" to 1, "picUrl" to shoe.get("picUrl")?.asString))
    }

    /** The section (a stretch between pauses) of each uploaded batch ("noteId batchId"). */
    private val sectionOfBatch = ConcurrentHashMap<String, Int>()

    /** An ended run's map page: its note (the end's metrics, the track's first, last and middle fix) and its
     * track, batch by batch with each batch's section. */
    private fun trailDetail(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.takeUnless { it.isJsonNull }?.asString ?: return fail(400, "noteId is required")
        val metrics = endedRuns[noteId] ?: return fail(404, "no ended run $noteId")
        val points = trackPoints(noteId)
        fun gis(p: JsonObject?) = p?.let { JsonObject().apply { add("latitude", it.get("latitude")); add("longitude", it.get("longitude")) } }
        val note = JsonObject().apply {
            addProperty("noteId", noteId)
            for ((key, from) in listOf("distance" to "distance", "displayDistance" to "displayDistance", "duration" to "runTime",
                    "realDuration" to "runTime", "calories" to "caloriesConsumed")) metrics.get(from)?.let { add(key, it) }
            add("trackLocation", JsonObject().apply {
                add("startGis", gis(points.firstOrNull()))
                add("endGis", gis(points.lastOrNull()))
                add("center", gis(points.getOrNull(points.size / 2)))
            })
        }
        val sections = batches[noteId].orEmpty().map { (batchId, batch) ->
            JsonObject().apply { addProperty("section", sectionOfBatch["$noteId $batchId"] ?: 0); addProperty("batchId", batchId); add("points", batch) }
        }
        return reply(JsonObject().apply { add("sportNote", note); add("trackPoints", Gson().toJsonTree(sections)) })
    }

    // ---- The route book ----
    /** The routes the server holds (a test fills them), in the app's JalveNorItem fields; a route's "codes" are the
     * filter option codes it matches. */
    val routes = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()
    /** The filter groups (type, title, options of code and displayName) the server offers. */
    @Volatile var routeFilterGroups: List<Map<String, Any?>> = emptyList()

    private fun metresBetween(a: JsonObject?, b: JsonObject?): Long? {
        if (a == null || b == null) return null
        val lat1 = Math.toRadians(a.get("lat").asDouble); val lat2 = Math.toRadians(b.get("lat").asDouble)
        val dLat = lat2 - lat1; val dLon = Math.toRadians(b.get("lon").asDouble - a.get("lon").asDouble)
        val h = Math.sin(dLat / 2).let { it * it } + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2).let { it * it }
        return (2 * 6371000.0 * Math.asin(Math.sqrt(h))).toLong()
    }

    /** The route as the app gets it: its distance from the request's user location. */
    private fun routeFor(route: JsonObject, user: JsonObject?): JsonObject = route.deepCopy().apply {
        remove("codes")
        metresBetween(user, route.getAsJsonObject("mapData")?.getAsJsonObject("startLocation"))?.let { addProperty("distanceFromUser", it) }
    }

    /** The routes that start within radiusM (default 5 km) of the request's location and carry every condition code. */
    private fun nearbyRoutes(json: JsonObject): MockResponse {
        val center = json.getAsJsonObject("location") ?: return fail(400, "location is required")
        val radius = json.get("radiusM")?.takeUnless { it.isJsonNull }?.asLong ?: 5000L
        val conditions = json.getAsJsonArray("conditions")?.map { it.asString }.orEmpty()
        val found = routes.filter { route ->
            val d = metresBetween(center, route.getAsJsonObject("mapData")?.getAsJsonObject("startLocation"))
            d != null && d <= radius && route.getAsJsonArray("codes")?.map { it.asString }.orEmpty().containsAll(conditions)
        }.map { routeFor(it, json.getAsJsonObject("userLocation")) }
        return reply(JsonObject().apply { add("jalveNorList", Gson().toJsonTree(found)); addProperty("isFilterRecommend", false) })
    }

    private fun routeDetail(json: JsonObject): MockResponse {
        val id = json.get("jalveNorId")?.asString
        val route = routes.firstOrNull { it.get("jalveNorId")?.asString == id } ?: return fail(404, "no route $id")
        return reply(JsonObject().apply { add("jalveNorDetail", routeFor(route, json.getAsJsonObject("userLocation"))) })
    }
    // ---- end of route book ----

    /** Each run's voice reports, in arrival order. */
    private val realtimeReports = ConcurrentHashMap<String, MutableList<JsonObject>>()

    fun realtimeReports(noteId: String): List<JsonObject> = realtimeReports[noteId].orEmpty().toList()

    /** The voice reports of a started run. The stand-in makes no speech: a report that wants its audio played
     * (forcePlay) is told to fall back to the app's own clips; the others have nothing to say. */
    private fun realtimeReport(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.asString.orEmpty()
        if (!runs.containsKey(noteId)) return fail(404, "no run $noteId")
        realtimeReports.getOrPut(noteId) { java.util.concurrent.CopyOnWriteArrayList() }.add(json)
        val forcePlay = json.get("forcePlay")?.asBoolean ?: false
        return reply(mapOf("reportId" to json.get("reportId")?.asString.orEmpty(), "audioUrl" to "", "noBroadcast" to !forcePlay,
            "clientFallback" to forcePlay, "type" to json.get("type")?.asString.orEmpty()))
    }

    // ---- The voice chat bot ----
    /** The texts the chat bot was asked to speak, in order, and the paths of their audio that the app fetched. */
    val ttsTexts: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    val ttsFetched: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    /** Answers the call's api; a tts call's audio URL goes down the audio assistant's long link (the event the
     * chat bot's push handler reads), as the chat-bot server pushes it, before the reply. */
    private fun chatBotConversation(json: JsonObject): MockResponse {
        val api = json.get("api")?.asString ?: return fail(400, "api is required")
        val body = json.get("body")?.asString.orEmpty().let { if (it.startsWith("{")) JsonParser.parseString(it).asJsonObject else JsonObject() }
        // A created bot is the user's own ("bot-<userID>"); other calls name the bot they were made to.
        val botId = if (api == "createBot") "bot-" + body.get("userID")?.asString.orEmpty() else body.get("botId")?.asString.orEmpty()
        val resp = JsonObject().apply { addProperty("botId", botId) }
        if (api == "tts") {
            ttsTexts.add(body.getAsJsonObject("inputs")?.get("text")?.asString.orEmpty())
            resp.addProperty("message_id", ttsTexts.size.toString())
            val push = mapOf("event" to "tts_message_end", "audio" to url() + "quidd/api/speechai/audioai/audio/${ttsTexts.size}.mp3")
            com.lorvodex.longlink.ShadowLongLink.push("sigma_audio_assistant", Gson().toJson(push).toByteArray())
        }
        return MockResponse().setBody(Gson().toJson(mapOf("code" to 0, "success" to true, "msg" to "ok", "api" to api, "resp_json" to resp.toString())))
    }

    /** The audio of a spoken text (silence: the stand-in makes no speech). */
    private fun ttsAudio(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        if (!path.startsWith("/quidd/api/speechai/audioai/audio/")) return null
        ttsFetched.add(path)
        return MockResponse().setBody(okio.Buffer().write(ByteArray(64)))
    }

    // ---- The health apps each user linked (by app type), and the OAuth requests waiting for a vendor's grant ----
    /** The apps the stand-in offers, by type, in the list's order. */
    private val healthApps = linkedMapOf(2 to "Garmin", 3 to "COROS", 4 to "Huawei Health", 5 to "Xiaomi Health",
        7 to "Zepp", 8 to "Suunto", 9 to "OPPO Health", 10 to "vivo Health", 11 to "Honor Health", 12 to "Samsung Health")
    private val linked = ConcurrentHashMap<String, MutableSet<Int>>()
    /** Each OAuth request handed out (its token, also the state a vendor hands back) with the user and app type that asked. */
    private val authRequests = ConcurrentHashMap<String, Pair<String, Int>>()

    /** The app types this user has linked. */
    fun linkedApps(userId: String): MutableSet<Int> = linked.getOrPut(userId) { ConcurrentHashMap.newKeySet() }

    private fun appStatusList(userId: String) = healthApps.map { (type, name) ->
        mapOf("type" to type, "name" to name, "enable" to true, "connected" to (type in linkedApps(userId)), "isConnect" to (type in linkedApps(userId)))
    }

    private fun syncStatus(userId: String) = reply(mapOf("syncInfoList" to linkedApps(userId).sorted().map {
        mapOf("thirdDataType" to it, "thirdDataTypeDesc" to healthApps[it], "status" to 2, "synCount" to 0)
    }))

    /** The vendor's authorization page for a new request: its token rides as oauth_token and state. The page itself is
     * the vendor's (an outside host, under the stand-in's own address so that nothing leaves the machine). */
    private fun requestAuth(userId: String, type: Int): MockResponse {
        if (type !in healthApps) return fail(400, "unknown app type")
        val token = UUID.randomUUID().toString().replace("-", "")
        authRequests[token] = userId to type
        val page = server.url("/vendor/$type/authorize?oauth_token=$token&state=$token").toString()
        return reply(mapOf("requestUrl" to page, "httpLocation" to page, "httpStatus" to 302))
    }

    /** The app hands on what the vendor's redirect carried: the request's token (OAuth 1, with its verifier) or a code.
     * A code carries its request's token after a "." (how the stand-in's vendor pages make them); the app type is the request's. */
    private fun grantAuth(request: RecordedRequest, token: String?, verifierOrCode: String?): MockResponse {
        val user = userOf(request) ?: return fail(401, "not logged in")
        if (verifierOrCode.isNullOrEmpty()) return fail(400, "authorization code is required")
        val key = token ?: verifierOrCode.substringAfter('.', "")
        val (owner, type) = authRequests[key]?.takeIf { it.first == user } ?: return fail(1002, "authorization expired")
        authRequests.remove(key)
        linkedApps(owner).add(type)
        return reply(mapOf("warnInfo" to null))
    }
    private val userRecords = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** The user's records (sport notes), newest first, as the app lists them. */
    fun records(userId: String): MutableList<JsonObject> = userRecords.getOrPut(userId) { java.util.concurrent.CopyOnWriteArrayList() }

    /** A page of the records after the cursor (the last page's last note id); the next cursor while more remain. */
    private fun listRecords(userId: String, json: JsonObject): MockResponse {
        val limit = json.get("limit")?.asInt ?: 10
        val all = records(userId).sortedByDescending { it.get("startTime")?.asLong ?: 0L }
        val cursor = json.get("cursorIndex")?.takeUnless { it.isJsonNull }?.asString
        val from = if (cursor.isNullOrEmpty()) 0 else all.indexOfFirst { it.get("noteId")?.asString == cursor } + 1
        val page = all.drop(from).take(limit)
        val next = if (from + page.size < all.size) page.lastOrNull()?.get("noteId")?.asString else null
        return reply(mapOf("sportNoteList" to page, "nextCursorIndex" to next))
    }
    // ---- end of health apps ----

    // ---- The run-game map, home's plan strip, the chat's glossary and location, share texts, Samsung
    // Health's grant and push reports ----
    /** The school place each user was last told of, by "userId schoolId" (the summary's week trend compares with it). */
    private val toldRanks = ConcurrentHashMap<String, Int>()

    /** The request's school's summary: its place among the schools (and whether it rose or fell since the user last
     * asked), its runners' distance, count, runs (their totalRuns) and cities (their city), and its members' runways. */
    private fun schoolSummary(userId: String, json: JsonObject): MockResponse {
        val id = json.opt("schoolId")?.asString
        val school = id?.let { schools[it] } ?: return fail(404, "no such school")
        val runners = school.getAsJsonArray("runners")?.map { it.asJsonObject }.orEmpty()
        val rank = schoolRank(id)
        val trend = toldRanks.put("$userId $id", rank)?.let { Integer.signum(it - rank) } ?: 0
        return reply(mapOf("schoolInfo" to schoolInfo(id, school), "weekRankings" to rank, "weekRankingTrend" to trend,
            "activityStage" to activityStage(), "schoolSummary" to mapOf("totalDistance" to runners.sumOf { it.opt("totalDistance")?.asLong ?: 0L },
                "totalUsers" to runners.size, "totalRuns" to runners.sumOf { it.opt("totalRuns")?.asInt ?: 0 }, "totalWays" to memberRuns(id).size,
                "rankings" to rank, "totalCity" to runners.mapNotNull { it.opt("city")?.asString }.distinct().size)))
    }

    /** The request's school's runners, longest distance first, each with its distance as its latest news. */
    private fun schoolUsers(json: JsonObject): MockResponse {
        val school = json.opt("schoolId")?.asString?.let { schools[it] } ?: return fail(404, "no such school")
        return reply(mapOf("schoolUserList" to school.getAsJsonArray("runners")?.map { it.asJsonObject }.orEmpty()
            .sortedByDescending { it.opt("totalDistance")?.asLong ?: 0L }.map { r -> mapOf("openUserId" to r.opt("openUserId"),
                "nickName" to r.opt("nickName"), "headPicUrl" to r.opt("headPicUrl"), "totalRuns" to r.opt("totalRuns"),
                "dynamicsInfo" to String.format(java.util.Locale.ROOT, "%.2f km", (r.opt("totalDistance")?.asLong ?: 0L) / 1000.0)) }))
    }

    /** The ended runs (each the last one its user started) of the users who joined the school, newest first. */
    private fun memberRuns(schoolId: String): List<String> = schoolOfUser.filterValues { it == schoolId }.keys
        .mapNotNull { runOfSession[it]?.takeIf { noteId -> endedRuns.containsKey(noteId) && trackPoints(noteId).isNotEmpty() } }
        .sortedByDescending { trackPoints(it).first().opt("locatetime")?.asLong ?: 0L }

    /** The school's members' runways near the request's location, with the map centred where the newest of them started. */
    private fun schoolRunways(userId: String, json: JsonObject): MockResponse {
        val id = json.opt("schoolId")?.asString?.takeIf { schools.containsKey(it) } ?: return fail(404, "no such school")
        val start = memberRuns(id).firstOrNull()?.let { trackPoints(it).first() }
        return nearRunways(userId, json, memberRuns(id), mapOf("centerLocation" to start?.let { mapOf("latitude" to it.get("latitude"), "longitude" to it.get("longitude")) }))
    }

    /** Home's plan strip: the plan in training (as activePlan finds it) with its days of this week, its sessions (the
     * days that are not rest) and those completed, and today's advice. */
    private fun planTab(userId: String): MockResponse {
        val today = java.time.LocalDate.now()
        val (group, plan) = goalPlans.entries.firstNotNullOfOrNull { (group, plan) ->
            trainingPlans["$userId ${plan.opt("planId")?.asString.orEmpty()}"]?.let { group to it } }
            ?: return reply(mapOf("todayDate" to today.toString(), "tabData" to mapOf("hasPlan" to false)))
        val days = plan.getAsJsonArray("stages")?.flatMap { stage -> stage.asJsonObject.getAsJsonArray("days")?.map { day ->
            day.asJsonObject.deepCopy().apply { if (opt("stageIndex") == null) add("stageIndex", stage.asJsonObject.opt("stageIndex")) } }.orEmpty() }.orEmpty()
        val monday = today.minusDays(today.dayOfWeek.value - 1L)
        val sessions = days.filter { it.opt("isRest")?.asBoolean != true }
        val completed = sessions.count { it.opt("sessionStatus")?.asString.equals("completed", ignoreCase = true) }
        val week = days.filter { day -> day.opt("date")?.asString?.let { runCatching { java.time.LocalDate.parse(it) }.getOrNull() }
            ?.let { it >= monday && it < monday.plusDays(7) } == true }.map { day -> day.apply {
                addProperty("isToday", day.get("date").asString == today.toString())
                add("training", JsonObject().apply { add("type", day.opt("type")); add("distanceKm", day.opt("distanceKm")); add("sessionStatus", day.opt("sessionStatus")) })
            } }
        return reply(mapOf("todayDate" to today.toString(), "tabData" to mapOf("goalGroupId" to group, "planId" to plan.opt("planId"),
            "planName" to plan.opt("planName"), "hasPlan" to true, "weekData" to week, "completedSessions" to completed, "totalSessions" to sessions.size,
            "totalProgressPct" to if (sessions.isEmpty()) 0f else completed.toFloat() / sessions.size,
            "todaySigText" to week.firstOrNull { it.get("isToday").asBoolean }?.opt("sigAdvice"))))
    }

    /** The chat's glossary: each term's id, keys (the words it highlights) and desc (a test fills it). */
    val glossary = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()

    /** Each user's last reported location ({"longitude", "latitude"}), by user id. */
    val userLocations = ConcurrentHashMap<String, JsonObject>()

    /** The share texts by template code ({"title", "content", "sceneCode"}; a test fills them). */
    val shareTemplates = ConcurrentHashMap<String, Map<String, Any?>>()

    /** Samsung Health's grant (status 1) links it (app type 12) for the user; its revoke (status 2) unlinks it. */
    private fun grantSamsungHealth(userId: String, json: JsonObject): MockResponse {
        when (json.opt("status")?.asInt) {
            1 -> linkedApps(userId).add(12)
            2 -> linkedApps(userId).remove(12)
            else -> return fail(400, "status must be 1 or 2")
        }
        return reply(mapOf("warnInfo" to null))
    }

    /** The push arrival (call_back_type 1) and tap (2) reports, their form fields, in arrival order. */
    val pushFeedbacks = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    private fun formFields(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }
        .associate { java.net.URLDecoder.decode(it.substringBefore("="), "UTF-8") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
    // ---- end of run-game map and the rest ----

    /** One COS permit (cloud type 1) for the request's business and scene, with one fresh file id per file asked for. */
    private fun uploadPermit(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val count = url.queryParameter("file_count")?.toIntOrNull() ?: 1
        val scene = url.queryParameter("scene").orEmpty()
        return reply(mapOf("upload_temp_permits" to listOf(mapOf("token" to UUID.randomUUID().toString(),
            "file_ids" to List(count) { "$scene/${UUID.randomUUID()}" }, "cloud_type" to 1, "master_cloud_id" to 1,
            "upload_addr" to url.host, "bucket" to "sigma-${url.queryParameter("bid")}", "region" to "local",
            "expire_time" to System.currentTimeMillis() / 1000 + 3600, "secret_id" to UUID.randomUUID().toString(),
            "secret_key" to UUID.randomUUID().toString(), "qos" to 1))))
    }

    /** Each device's last push registration (its form fields: user_id, tokens, ...) by device id. */
    val pushDevices = ConcurrentHashMap<String, Map<String, String>>()

    private fun reply(data: Any?): MockResponse = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(Gson().toJson(JsonObject().apply {
            addProperty("code", 0)
            addProperty("success", true)
            addProperty("msg", "")
            add("data", Gson().toJsonTree(data))
        }))

    private fun fail(code: Int, message: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json")
        .setBody(Gson().toJson(mapOf("code" to code, "success" to false, "msg" to message, "data" to null)))

    // ---- The monthly report's map ----
    /** The user's runs (the last started run of the user's session) whose first uploaded point falls in the
     * requested month (this machine's time zone), as runways with their track sections. */
    private fun monthRunways(userKey: String, json: JsonObject): MockResponse {
        val year = json.get("year")?.asInt ?: return fail(400, "year is required")
        val month = json.get("month")?.asInt ?: return fail(400, "month is required")
        val runways = listOfNotNull(runOfSession[userKey]).mapIndexedNotNull { index, noteId ->
            val first = trackPoints(noteId).firstOrNull() ?: return@mapIndexedNotNull null
            val day = java.time.Instant.ofEpochMilli(first.get("locatetime").asLong).atZone(java.time.ZoneId.systemDefault())
            if (day.year != year || day.monthValue != month) return@mapIndexedNotNull null
            // A runway's id is a number of its own (the note id is hex).
            mapOf("runwayId" to index + 1, "runTotal" to 1, "score" to 0, "trackPoints" to batches[noteId].orEmpty().map { (batchId, points) ->
                mapOf("section" to 0, "batchId" to batchId, "points" to points)
            })
        }
        return reply(mapOf("mapMemoryInfo" to mapOf("type" to 1, "userRunways" to runways, "totalWays" to runways.size)))
    }

    /** The month map pictures stored, by "user year-month": the uploaded file's key. */
    val monthMapPics = ConcurrentHashMap<String, String>()

    private fun monthMapPic(userKey: String, json: JsonObject): MockResponse {
        val key = json.get("fileKey")?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "fileKey is required")
        monthMapPics["$userKey ${json.get("year")?.asInt}-${json.get("month")?.asInt}"] = key
        return reply(null)
    }
    // ---- end of monthly report map ----

    // ---- Track pictures and the memory map's picture ----
    /** Each note's track picture: the uploaded file key its last update carried, by note id. */
    val trackPics = ConcurrentHashMap<String, String>()

    private fun updateTrackPic(json: JsonObject): MockResponse {
        val noteId = json.get("noteId")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "noteId is required")
        val key = json.getAsJsonObject("trackPic")?.get("fileKey")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() }
            ?: return fail(400, "trackPic.fileKey is required")
        trackPics[noteId] = key
        val url = server.url("/files/$key").toString()
        return reply(mapOf("noteId" to noteId, "picUrl" to url, "items" to listOf(mapOf("type" to 1, "picUrl" to url))))
    }

    /** The memory map pictures uploaded, by user: the uploaded file's key. */
    val memoryMapPics = ConcurrentHashMap<String, String>()

    private fun uploadMemoryMap(userKey: String, json: JsonObject): MockResponse {
        val key = json.get("fileKey")?.takeUnless { it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "fileKey is required")
        memoryMapPics[userKey] = key
        return reply(mapOf("picUrl" to server.url("/files/$key").toString()))
    }

    /** The border rings of each country the server holds (a test fills them), by country code: each ring a list of
     * {"latitude", "longitude"} points. */
    val countryFences = ConcurrentHashMap<String, List<List<Map<String, Double>>>>()

    /** The fences of the countries the app has not cached yet (those not in hasFenceCountryCodes). */
    private fun countryBoundaries(json: JsonObject): MockResponse {
        val cached = json.getAsJsonArray("hasFenceCountryCodes")?.map { it.asString }.orEmpty().toSet()
        val list = countryFences.filterKeys { it !in cached }.map { (code, rings) ->
            mapOf("countryCode" to code, "fences" to rings.map { mapOf("points" to it) })
        }
        return reply(mapOf("countryFenceList" to list))
    }
    // ---- end of track pictures ----

    // ---- Start-up and home, splash, short links, school, shoes, the diary map, the plan in training
    // and duplicate records ----
    /** The home config's values (HomeConfig's fields) and the AB flags' values by flag code (a test fills them). */
    val homeConfig = ConcurrentHashMap<String, Any>()
    val abFlags = ConcurrentHashMap<String, String>()

    /** The ended runs whose new summary the home tab's badge has announced (once each). */
    private val summarisedRuns: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The long link's hosts by channel, each {"chost", "ohost", "port", "china": [ips], "out": [ips]} (a test fills them). */
    val longLinkHosts = ConcurrentHashMap<String, JsonObject>()

    /** Each channel's address config for the protocol and domain the request names. */
    private fun longLinkConfig(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val protocol = url.queryParameter("protocols") ?: return fail(400, "protocols is required")
        return reply(mapOf("config_list" to longLinkHosts.map { (channel, host) -> mapOf("protocol" to protocol,
            "group" to url.queryParameter("domain").orEmpty(), "port" to host.get("port"), "channel" to channel, "reconnect_mode" to 0,
            "dns" to mapOf("chost" to host.get("chost"), "china" to host.get("china"), "ohost" to host.get("ohost"), "out" to host.get("out"))) }))
    }

    private fun JsonObject.opt(key: String) = get(key)?.takeUnless { it.isJsonNull }

    /** The campaigns' creatives (splashCreatives) of the types and schema versions the client supports; none again while the
     * client holds the current snapshot version; the cached creatives that no campaign holds any more are deleted. */
    private fun splashMaterials(json: JsonObject): MockResponse {
        val client = json.getAsJsonObject("client")
        val types = client?.getAsJsonArray("supportedMaterialTypes")?.map { it.asString }.orEmpty()
        val schemas = client?.getAsJsonArray("supportedSchemaVersions")?.map { it.asInt }.orEmpty()
        val held = splashCreatives.values.filter { (types.isEmpty() || it.opt("materialType")?.asString in types) &&
            (schemas.isEmpty() || (it.opt("schemaVersion")?.asInt ?: 1) in schemas) }.sortedBy { it.opt("creativeId")?.asString }
        val version = md5(held.joinToString(",") { "${it.opt("creativeId")?.asString}:${it.opt("creativeVersion")?.asString}" }.toByteArray())
        val deleted = json.getAsJsonArray("cachedMaterials")?.mapNotNull { it.asJsonObject.opt("creativeId")?.asString }.orEmpty()
            .filter { id -> held.none { it.opt("creativeId")?.asString == id } }
        return reply(mapOf("materialSnapshotVersion" to version, "deletedCreativeIds" to deleted,
            "materials" to if (json.opt("lastMaterialSnapshotVersion")?.asString == version) emptyList() else held))
    }

    /** The school splash's pictures by name (a test puts them): "all" for every runner's splash, "bg" and "school-<schoolId>"
     * for a top-ten school's. */
    val splashPictures = ConcurrentHashMap<String, ByteArray>()

    private fun splashPicture(name: String): String? =
        name.takeIf { splashPictures.containsKey(it) }?.let { server.url("/quidd/splash/picture?name=$it").toString() }

    /** Each short link's long link (a test puts them). */
    val shortUrls = ConcurrentHashMap<String, String>()

    /** The school season's activity (SchoolActivityInfo's fields: activityName, smallPicUrl, redirectUrl, startTime and endTime in
     * ms; a test sets it), or null when there is none. */
    @Volatile var schoolActivity: JsonObject? = null

    /** 0 before the season's start, 1 while it runs, 2 after its end; -1 without a season. */
    private fun activityStage(): Int = schoolActivity?.let { season ->
        val now = System.currentTimeMillis()
        when {
            now < (season.opt("startTime")?.asLong ?: 0L) -> 0
            now <= (season.opt("endTime")?.asLong ?: Long.MAX_VALUE) -> 1
            else -> 2
        }
    } ?: -1

    /** The school's place among the schools by their runners' summed distance, from 1. */
    private fun schoolRank(id: String): Int = schools.keys.sortedByDescending { schoolTeam(it)?.get("totalDistance")?.asLong ?: 0L }.indexOf(id) + 1

    private fun schoolInfo(id: String, school: JsonObject) = mapOf("schoolId" to id, "name" to school.opt("name"),
        "badgeImgUrl" to school.opt("badgeImgUrl"), "totalUsers" to (school.getAsJsonArray("runners")?.size() ?: 0))

    /** The user's school (joined: entered and qualified), the season's stage, and whether the user has never started a run. */
    private fun userSchool(userId: String): MockResponse {
        val id = schoolOfUser[userId]
        val school = id?.let { schools[it] }
        val joined = if (school != null) 1 else 0
        return reply(mapOf("userSchoolInfo" to school?.let { mapOf("schoolInfo" to schoolInfo(id, it)) }, "activityStage" to activityStage(),
            "entryStatus" to joined, "qualifiedStatus" to joined, "isNewUser" to (runOfSession[userId] == null), "hasJoinSchool" to (school != null)))
    }

    /** The season's activity for the user's school, the school's PK of the day (when it has an opponent), and the school
     * splash: the school's place, with the top-ten pictures or the one for every runner (those in splashPictures). */
    private fun schoolActivityInfo(userId: String): MockResponse {
        val id = schoolOfUser[userId]
        val school = id?.let { schools[it] }
        val activity = schoolActivity?.deepCopy()?.apply {
            addProperty("activityStage", activityStage()); addProperty("schoolId", id); addProperty("entryStatus", if (school != null) 1 else 0)
        }
        val match = school?.opt("opponent")?.asString?.let { schoolTeam(it) }?.let { opponent ->
            mapOf("currentSchoolInfo" to schoolTeam(id), "opponentSchoolInfo" to opponent) }
        val splash = school?.takeIf { activity != null }?.let { mapOf("schoolName" to it.opt("name"), "badgeImgUrl" to it.opt("badgeImgUrl"),
            "schoolRankings" to schoolRank(id), "allUsersSplashLink" to splashPicture("all"), "bgImgUrl" to splashPicture("bg"),
            "schoolRankingsUrl" to splashPicture("school-$id")) }
        return reply(mapOf("activityInfo" to activity, "activityStage" to activityStage(), "schoolMatchInfo" to match, "luckySplash" to splash))
    }

    /** The season ranking of the request's school (else the user's): its runners by distance, a page after the cursor. */
    private fun seasonRanking(userId: String, json: JsonObject): MockResponse {
        val school = (json.opt("schoolId")?.asString?.takeIf { it.isNotEmpty() } ?: schoolOfUser[userId])?.let { schools[it] } ?: return fail(404, "no such school")
        val cursor = json.getAsJsonObject("cursor")
        val from = cursor?.opt("cursorId")?.asString?.toIntOrNull() ?: 0
        val runners = school.getAsJsonArray("runners").map { it.asJsonObject }.sortedByDescending { it.get("totalDistance").asLong }
        val page = runners.drop(from).take(cursor?.opt("limit")?.asInt ?: 20)
        return reply(mapOf("schoolUserRankingList" to page.map { r -> mapOf("schoolUser" to mapOf("openUserId" to r.opt("openUserId"),
            "nickName" to r.opt("nickName")), "runInfo" to mapOf("distance" to r.get("totalDistance").asLong), "selfFlag" to (r.opt("openUserId")?.asString == userId)) },
            "cursorId" to if (from + page.size < runners.size) (from + page.size).toString() else null))
    }

    /** The user's shoes whose status (1, in use, when none was saved) is among statuses (all when none are given), oldest first. */
    private fun userShoes(userId: String, statuses: com.google.gson.JsonArray?): List<JsonObject> {
        val wanted = statuses?.map { it.asInt }
        return shoes.filterKeys { it.startsWith("$userId ") }.values.map { shoe -> shoe.deepCopy().apply { if (opt("status") == null) addProperty("status", 1) } }
            .filter { wanted == null || it.get("status").asInt in wanted }.sortedBy { it.get("shoesId").asLong }
    }

    /** The equipment page's shoes: each with its ended runs (those started with it) and its mileage (initial plus theirs). */
    private fun equipShoes(userId: String, json: JsonObject): MockResponse = reply(mapOf("shoesList" to userShoes(userId, json.getAsJsonArray("status")).map { shoe ->
        val id = shoe.get("shoesId").asString
        val ended = runs.filter { (noteId, start) -> start.opt("shoesId")?.asString == id && endedRuns.containsKey(noteId) }.keys
        mapOf("shoesId" to id, "title" to shoe.opt("title"), "nickName" to (shoe.opt("nickName") ?: shoe.opt("title")), "picUrl" to shoe.opt("picUrl"),
            "totalMileage" to (shoe.opt("initDistance")?.asLong ?: 0L) + ended.sumOf { endedRuns.getValue(it).opt("distance")?.asLong ?: 0L },
            "runTimes" to ended.size, "retireMileage" to shoe.opt("retireMileage"))
    }))

    /** The user's ended run (the last one it started), or the runs given, when a point of its track lies within radiusM of the request's location. */
    private fun nearRunways(userId: String, json: JsonObject, runsOf: List<String> = listOfNotNull(runOfSession[userId]), extra: Map<String, Any?> = emptyMap()): MockResponse {
        val center = json.getAsJsonObject("location") ?: return fail(400, "location is required")
        val radius = json.opt("radiusM")?.asLong ?: return fail(400, "radiusM is required")
        fun at(p: JsonObject) = JsonObject().apply { add("lat", p.get("latitude")); add("lon", p.get("longitude")) }
        fun gis(p: JsonObject) = mapOf("latitude" to p.get("latitude"), "longitude" to p.get("longitude"))
        val near = runsOf.filter { noteId -> endedRuns.containsKey(noteId) &&
            trackPoints(noteId).any { (metresBetween(at(center), at(it)) ?: Long.MAX_VALUE) <= radius } }
        return reply(mapOf("userRunways" to near.mapIndexed { index, noteId ->
            val points = trackPoints(noteId)
            val metrics = endedRuns.getValue(noteId)
            mapOf("runwayId" to (index + 1).toString(), "runTotal" to 1, "score" to 0, "totalDuration" to (metrics.opt("runTime")?.asLong ?: 0L),
                "sportNote" to mapOf("noteId" to noteId, "distance" to metrics.opt("distance"), "startTime" to points.first().opt("locatetime"),
                    "mood" to notes[noteId]?.opt("mood"), "trackLocation" to mapOf("startGis" to gis(points.first()), "endGis" to gis(points.last()))),
                "trackPoints" to batches[noteId].orEmpty().map { (batchId, batch) ->
                    mapOf("section" to (sectionOfBatch["$noteId $batchId"] ?: 0), "batchId" to batchId, "points" to batch) })
        }) + extra)
    }

    /** A memory map is to be made once the user's last started run has ended and no map of the user was uploaded. */
    private fun needsMemoryMap(userId: String) = runOfSession[userId]?.let { endedRuns.containsKey(it) } == true && !memoryMapPics.containsKey(userId)

    // ---- The diary map's totals ----
    /** The user's ended run (the last one it started, as nearRunways) with a track: as a runway, in each country whose
     * border the server holds (countryFences) around one of its points, the map's centre on its first point, whether a
     * memory map is to be made, and a line of the runs' count and distance. */
    private fun runwaySummary(userId: String): MockResponse {
        val ended = listOfNotNull(runOfSession[userId]).filter { endedRuns.containsKey(it) && trackPoints(it).isNotEmpty() }
        fun gis(p: JsonObject) = mapOf("latitude" to p.get("latitude"), "longitude" to p.get("longitude"))
        fun distance(noteId: String) = endedRuns.getValue(noteId).opt("distance")?.asLong ?: 0L
        fun day(noteId: String) = java.time.Instant.ofEpochMilli(trackPoints(noteId).first().get("locatetime").asLong)
            .atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString()
        // A point is inside a ring when a ray from it eastwards crosses the ring's edges an odd number of times.
        fun inside(p: JsonObject, ring: List<Map<String, Double>>) = ring.indices.count { i ->
            val a = ring[i]; val b = ring[(i + 1) % ring.size]
            val lat = p.get("latitude").asDouble; val lng = p.get("longitude").asDouble
            (a.getValue("latitude") > lat) != (b.getValue("latitude") > lat) && lng < a.getValue("longitude") +
                (lat - a.getValue("latitude")) / (b.getValue("latitude") - a.getValue("latitude")) * (b.getValue("longitude") - a.getValue("longitude"))
        } % 2 == 1
        val countries = countryFences.mapNotNull { (code, rings) ->
            ended.filter { noteId -> trackPoints(noteId).any { p -> rings.any { inside(p, it) } } }.takeIf { it.isNotEmpty() }?.let { code to it } }
        return reply(mapOf("amapGeoList" to countries.map { (code, runs) -> mapOf("geoType" to "COUNTRY", "geoCode" to code, "geoName" to code,
                "locaPoint" to gis(trackPoints(runs.first()).first()), "totalRunways" to runs.size, "totalRuns" to runs.size,
                "firstStartTimeStr" to runs.minOf { day(it) }, "distanceMeters" to runs.sumOf { distance(it) }) },
            "centerLocation" to (ended.lastOrNull()?.let { gis(trackPoints(it).first()) } ?: mapOf("latitude" to 0.0, "longitude" to 0.0)),
            "zoomLevel" to if (ended.isEmpty()) 0 else 15,
            "entryRunways" to ended.mapIndexed { index, noteId -> val points = trackPoints(noteId)
                mapOf("runwayId" to (index + 1).toString(), "runTotal" to 1, "score" to 0, "totalDuration" to (endedRuns.getValue(noteId).opt("runTime")?.asLong ?: 0L),
                    "sportNote" to mapOf("noteId" to noteId, "distance" to distance(noteId), "startTime" to points.first().opt("locatetime"),
                        "mood" to notes[noteId]?.opt("mood"), "trackLocation" to mapOf("startGis" to gis(points.first()), "endGis" to gis(points.last()))),
                    "trackPoints" to batches[noteId].orEmpty().map { (batchId, batch) ->
                        mapOf("section" to (sectionOfBatch["$noteId $batchId"] ?: 0), "batchId" to batchId, "points" to batch) }) },
            "needGenerate" to needsMemoryMap(userId),
            "summaryText" to "${ended.size}条路线 ${"%.2f".format(java.util.Locale.ROOT, ended.sumOf { distance(it) } / 1000.0)}公里"))
    }
    // ---- end of diary map totals ----

    /** The plan in training: the goal group's plan (of goalPlans) that the user last saved, else none. */
    private fun activePlan(userId: String): MockResponse {
        val (group, plan) = goalPlans.entries.firstNotNullOfOrNull { (group, plan) ->
            trainingPlans["$userId ${plan.opt("planId")?.asString.orEmpty()}"]?.let { group to it } } ?: return reply(mapOf("hasActivePlan" to false))
        return reply(mapOf("hasActivePlan" to true, "activePlan" to mapOf("planId" to plan.opt("planId"), "planName" to plan.opt("planName"),
            "goalGroupId" to group, "difficulty" to plan.opt("difficulty"), "planStatus" to plan.opt("planStatus"))))
    }

    /** The records of a duplicate group (their duplicateGroupId): those listed and those kept under them (subNotes), each
     * without its subNotes. */
    private fun duplicateGroup(userId: String, group: String): List<JsonObject> = records(userId).filter { it.opt("duplicateGroupId")?.asString == group }
        .flatMap { listOf(it) + it.getAsJsonArray("subNotes")?.map { sub -> sub.asJsonObject }.orEmpty() }.map { it.deepCopy().apply { remove("subNotes") } }

    private fun groupOf(userId: String, noteId: String?): String? = records(userId).firstNotNullOfOrNull { record ->
        record.opt("duplicateGroupId")?.asString?.takeIf { group -> duplicateGroup(userId, group).any { it.opt("noteId")?.asString == noteId } } }

    /** The records of the request's record's duplicate group. */
    private fun duplicates(userId: String, json: JsonObject): MockResponse {
        val id = json.opt("noteId")?.asString ?: return fail(400, "noteId is required")
        val group = groupOf(userId, id) ?: return fail(404, "no duplicate group of $id")
        return reply(mapOf("sportNoteList" to duplicateGroup(userId, group)))
    }

    /** Keeps the chosen record of a duplicate group: it is listed as the group's primary, the others under it. */
    private fun keepDuplicate(userId: String, json: JsonObject): MockResponse {
        val primary = json.opt("primaryNoteId")?.asString?.takeIf { it.isNotEmpty() } ?: return fail(400, "primaryNoteId is required")
        val group = groupOf(userId, primary) ?: return fail(404, "no duplicate group of $primary")
        val members = duplicateGroup(userId, group)
        val kept = members.first { it.opt("noteId")?.asString == primary }.apply {
            addProperty("primaryDuplicateNote", true)
            add("subNotes", Gson().toJsonTree(members.filter { it.opt("noteId")?.asString != primary }.onEach { it.addProperty("primaryDuplicateNote", false) }))
        }
        records(userId).removeIf { it.opt("duplicateGroupId")?.asString == group }
        records(userId).add(kept)
        return reply(mapOf("primaryNoteId" to primary, "secondaryNoteIds" to members.mapNotNull { it.opt("noteId")?.asString }.filter { it != primary }))
    }
    // ---- end of start-up and home ----

    // The events the app's tracker has sent, oldest first (each its id, type, page, pageId, name,
    // timestamp and params).
    val trackedEvents = java.util.concurrent.CopyOnWriteArrayList<JsonObject>()

    /** The tokens of the log requests the app's log salvage has acknowledged, oldest first. */
    val ackedLogRequests = java.util.concurrent.CopyOnWriteArrayList<String>()

    private fun trackEvents(json: JsonObject): MockResponse {
        val events = json.getAsJsonArray("events") ?: return fail(400, "events are required")
        events.forEach { trackedEvents.add(it.asJsonObject) }
        return reply(null)
    }

    // The profile names its user (openUserId, the id the app keys its local runs by) and the run
    // state, as the start does: runingType 2 while the user has a started run that is not ended, else 1 (no run).
    private fun withRunningType(userId: String, profile: JsonObject): JsonObject = profile.apply {
        addProperty("openUserId", userId)
        addProperty("runingType", if (runOfSession[userId]?.let { !endedRuns.containsKey(it) } == true) 2 else 1)
    }
}
