/*
 * OkHttp interceptor type used by this app's HTTP client.
 */
package httpclient;

import okhttp3.Interceptor;

public interface AppInterceptor extends Interceptor {
}
