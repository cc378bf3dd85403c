/*
 * Contract supplying typed API and service instances, an OkHttp client, and reset.
 */
package app.discover;

import okhttp3.OkHttpClient;

public interface HttpServiceProvider{
  public abstract <T> T getApi(Class<T> cls);
  public abstract <T> T getService(Class<T> cls);
  public abstract OkHttpClient getHttpClient();
  public abstract void reset();
}
