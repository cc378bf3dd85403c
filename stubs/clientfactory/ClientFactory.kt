// Stands in for the shared tracking client's HTTP client factory (not served), a multi-case class
// built with the application and an int (kind 7 for the shared track client): each call gives a
// plain OkHttp client.
package clientfactory

import android.app.Application
import okhttp3.OkHttpClient

class ClientFactory(val application: Application, val kind: Int) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient()
}
