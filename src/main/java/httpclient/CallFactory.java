/*
 * OkHttp call factory type that RetrofitBuilder requires before it builds.
 */
package httpclient;

import okhttp3.Call;

public interface CallFactory extends Call.Factory {
}
