/*
 * Logs a fresh account in against the test backend before each test, writes the host setting and
 * the session, and then starts the SDKs, so the edith Retrofit client is built as start-up builds
 * it. The first test checks that an authenticated profile fetch returns the logged-in user's id.
 * The second drops the stored session and checks three failures: safeCall gives null,
 * ResponseFlows.mapResult throws a 401 ApiException, and an unmapped flow throws a raw 404
 * HttpException. The @After step removes the host and session keys so later tests start without
 * them.
 */
package httpclient

import app.account.PhoneCheckService
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config.AppConfigHolder
import app.response.flow.ResponseFlows
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.service.LogoutApi
import com.dorbevo.sigma.account.service.UserApi
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/** The "edith" Retrofit client that start-up builds, as the app's repositories call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class EdithClientTest {
    private val backend = StartApp.backend
    private lateinit var userId: String

    @Before
    fun logIn() {
        StartApp.createProviders()
        // The host and the saved session are both written before initSdks runs, the order every
        // test in these files keeps.
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800000015")
        // The !! fails the test during setup if the login answer carries no user id.
        userId = auth.userId!!
        AccountManager.saveAuthInfo(auth)
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    @Test
    fun aCallCarriesTheSessionAndItsEnvelopeIsParsed() = runBlocking {
        val service = PhoneCheckService()
        // The stand-in answers the profile only for the session the request carries as "sid".
        assertEquals(userId, service.safeCall { service.api.fetchUserInfo() }?.userId)
    }

    @Test
    fun aFailedEnvelopeOrHttpErrorSurfacesAsAnError() = runBlocking {
        // With the saved auth info removed, the requests that follow carry no session, so the
        // backend rejects them.
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        val service = PhoneCheckService()
        // safeCall turns the rejected call into null instead of throwing.
        assertNull(service.safeCall { service.api.fetchUserInfo() })
        // The service is taken from the same edith client, and LogoutApi is created on it
        // directly.
        val logout = AppConfigHolder.getService("edith").create(LogoutApi::class.java)
        // runCatching captures whatever is thrown when the first emitted result is mapped; if
        // nothing is thrown, exceptionOrNull is null and the cast below fails the test.
        val failed = runCatching { ResponseFlows.mapResult(logout.logout(), null).first() }.exceptionOrNull()
        assertEquals(401, (failed as ApiException).code)
        // The stand-in has no calorie banner: a 404.
        val banner = AppConfigHolder.getService("edith").create(com.dorbevo.sigma.run.galdario.service.GaldaRioApi::class.java)
        // Without mapResult, Retrofit's HttpException surfaces unwrapped and keeps the HTTP
        // status.
        val missing = runCatching { banner.fetchBanner().first() }.exceptionOrNull()
        assertEquals(404, (missing as HttpException).code())
    }
}
