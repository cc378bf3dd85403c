/*
 * Plugs Gson into Retrofit. For each body type Retrofit asks about, it fetches the matching
 * TypeAdapter from the shared Gson instance and wraps it in a request or response converter.
 */
package network.gson;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
  public final Gson gson;

  @Override // retrofit2.Converter.Factory
  public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // The Gson instance is passed on as well, so the converter's reader is built with that
    // instance's settings.
    return new GsonResponseBodyConverter<>(this.gson, this.gson.getAdapter(TypeToken.get(type)));
  }

  @Override // retrofit2.Converter.Factory
  public final Converter requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    return new GsonRequestBodyConverter<>(this.gson, this.gson.getAdapter(TypeToken.get(type)));
  }

  public GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }
}
