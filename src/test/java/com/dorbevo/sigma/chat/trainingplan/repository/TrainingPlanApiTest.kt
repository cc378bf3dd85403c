/*
 * Checks the HTTP path that TrainingPlanApi.bindTrainingDayNote calls, by serving it from a JDK
 * HttpServer on a free localhost port. The handler records the request path and answers every
 * request with a fixed success body. The test builds Retrofit with the app's Gson converter and
 * Flow call adapter, takes the first emission and then compares the path, stopping the server in
 * finally.
 */
package com.dorbevo.sigma.chat.trainingplan.repository

import app.calladapter.FlowCallAdapterFactory
import app.data.weather.BindTrainingDayNoteRequest
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import network.gson.GsonConverterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.net.InetSocketAddress

/** The training-plan API joined as the "edith" service joins it (the app's Gson converter and Flow adapter). */
@RunWith(RobolectricTestRunner::class)
class TrainingPlanApiTest {
    @Test
    fun bindingANoteGoesToTheTrainingPlanPaths() = runBlocking {
        var path = ""
        // Port 0 lets the system choose any free port, which is read back from server.address when
        // building the base URL.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            path = exchange.requestURI.path
            val bytes = """{"code":0,"success":true,"msg":""}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            // The length header is sent before the body is written, and closing the body ends the
            // exchange.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val api = Retrofit.Builder().baseUrl("http://localhost:${server.address.port}/")
                .addConverterFactory(GsonConverterFactory(Gson())).addCallAdapterFactory(FlowCallAdapterFactory(0))
                .build().create(TrainingPlanApi::class.java)
            // The path is read only after first() returns, by which time the handler has run for
            // this request.
            api.bindTrainingDayNote(BindTrainingDayNoteRequest(14, 7)).first()
            assertEquals("/quidd/ai/training-plan/bind-note", path)
        } finally {
            server.stop(0)
        }
    }
}
