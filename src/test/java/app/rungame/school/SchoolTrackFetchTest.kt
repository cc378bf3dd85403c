/*
 * Serves the runway endpoint from an HttpServer on a free local port, records each request body
 * and answers with the JSON held in reply. startServer puts a Retrofit-backed ServiceCreator into
 * AppConfigHolder.serviceCreators under edith and keeps the one it replaced; stopServer puts that
 * back, or removes the entry when there was none. The test runs fetchSchoolTrackData, waits for
 * the first state with tracks, then checks the request the view model sent and how each runway
 * became a track.
 */
package app.rungame.school

import app.calladapter.FlowCallAdapterFactory
import app.config.AppConfigHolder
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import com.dorbevo.sigma.run.diary.state.CallaRenState
import com.dorbevo.sigma.run.rungame.viewmodel.SchoolMapViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import httpclient.ServiceCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.gson.GsonConverterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.net.InetSocketAddress

/**
 * The school map fetches the runways around a point and shows each as a track. The "edith" service
 * is joined as the start-up joins it (Retrofit with the app's Gson converter and Flow adapter), here
 * against a server on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class SchoolTrackFetchTest {
    private lateinit var server: HttpServer
    /**
     * Written on the server's handler thread and read by the test only after the state with tracks
     * has arrived.
     */
    private var requestBody = ""
    private var reply = ""
    private var appEdith: ServiceCreator? = null

    @Before
    fun startServer() {
        // The Unconfined context lets the view model's work start on the calling thread instead of
        // a pooled one.
        Mavericks.viewModelConfigFactory = MavericksViewModelConfigFactory(false, Dispatchers.Unconfined)
        // Port 0 asks the system for any free port; the base URL below reads the one it chose.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // Only paths under /quidd/school/runway are served; the handler answers 200 with reply,
        // giving a length equal to its byte count.
        server.createContext("/quidd/school/runway") { exchange ->
            requestBody = exchange.requestBody.readBytes().decodeToString()
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val retrofit = Retrofit.Builder()
            .baseUrl("http://localhost:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory(Gson()))
            .addCallAdapterFactory(FlowCallAdapterFactory(0))
            .build()
        // Map.put returns the previous value, which stopServer needs to restore the app's own
        // entry.
        appEdith = AppConfigHolder.serviceCreators.put("edith", ServiceCreator(retrofit))
    }

    @After
    fun stopServer() {
        server.stop(0)
        // the app's own "edith" service (the start-up's, built once per process) stays for the tests after this one
        appEdith?.let { AppConfigHolder.serviceCreators["edith"] = it } ?: AppConfigHolder.serviceCreators.remove("edith")
    }

    @Test
    fun fetchedRunwaysBecomeTracksAndMoveTheMap() = runBlocking {
        // First runway is complete; the second has a mood past the highest code point; the third
        // has no sportNote at all.
        reply = """{"code":0,"success":true,"msg":"","data":{"zoomLevel":14.0,
            "centerLocation":{"longitude":121.5,"latitude":31.2},
            "userRunways":[
              {"runwayId":"r1","runTotal":3,"score":10,"color":"",
               "sportNote":{"mood":"U+1F600","trackLocation":{"endGis":{"longitude":121.4,"latitude":31.1,"locatetime":5}}}},
              {"runTotal":1,"score":0,"color":"","sportNote":{"mood":"U+110000"}},
              {"runTotal":2,"score":0,"color":""}]}}"""
        val viewModel = SchoolMapViewModel(CallaRenState())

        viewModel.fetchSchoolTrackData("s1", 121.5, 31.2, 800)
        // first suspends until a state holds tracks; withTimeout fails the test after 60 s.
        val state = withTimeout(60_000) { viewModel.stateFlow.first { it.trackData.isNotEmpty() } }

        val request = JsonParser.parseString(requestBody).asJsonObject
        assertEquals("s1", request["schoolId"].asString)
        assertEquals(800, request["radiusM"].asInt)
        assertEquals(121.5, request["location"].asJsonObject["longitude"].asDouble, 0.0)
        assertEquals(31.2, request["location"].asJsonObject["latitude"].asDouble, 0.0)
        assertEquals("s1", viewModel.lastSchoolId)

        // Destructuring takes the three tracks in the order the reply lists them.
        val (first, outOfRange, noNote) = state.trackData
        assertEquals("r1", first.id)
        // The UTF-16 pair for U+1F600: the mood text is turned into that code point.
        assertEquals("\uD83D\uDE00", first.emojiMarker)
        // All three runways send an empty color, so the colors checked here come from the view
        // model, not the reply.
        assertEquals("#07E882", first.color)
        assertEquals(121.4, first.endTrackPoint.longitude, 0.0)
        assertEquals(31.1, first.endTrackPoint.latitude, 0.0)
        // A code point past U+10FFFF gives no emoji; a runway without a note gets the runner.
        assertEquals("", outOfRange.emojiMarker)
        assertEquals("#13623A", outOfRange.color)
        assertEquals("\uD83C\uDFC3", noNote.emojiMarker)
        assertEquals("", noNote.id)
        // With no note there is no end point, and the longitude reads as 0.
        assertEquals(0.0, noNote.endTrackPoint.longitude, 0.0)
        // Map center and zoom come from the reply's centerLocation and zoomLevel, 31.2 and 14.0.
        assertEquals(31.2, state.mapViewStatus.centerLat, 0.0)
        assertEquals(14f, state.mapViewStatus.zoomLevel)
    }
}
