/*
 * Builds the live photo implementation by taking the major part of a fixed version string and
 * loading the matching versioned class by name through reflection, passing the Context to its
 * constructor.
 */
package com.vivo.external_livephoto;

import android.content.Context;

import androidx.annotation.Keep;

import app.log.AppLog;

import java.lang.reflect.Constructor;
import java.util.Objects;

import livephoto.LivePhotoApi;

@Keep
public class VivoLivePhotoFactory {
  private static final String TAG = VivoLivePhotoFactory.class.getSimpleName();

  public static LivePhotoApi create(Context context) throws InstantiationException {
    // With "2.4.7" the major part is "2", so the V2 class is chosen.
    final String[] strings = "2.4.7".split("\\.");
    AppLog.logInfo(TAG, "create BuildConfig.VERSION_NAME. 2.4.7");

    LivePhotoApi api;
    switch (Objects.requireNonNull(strings[0])) {
      case "1":
        api = reflect("com.vivo.external_livephoto.v1.VivoLivePhotoV1", context);
        break;
      case "2":
        api = reflect("com.vivo.external_livephoto.v2.VivoLivePhotoV2", context);
        break;
      default:
        // Only an unrecognised major version throws; a failure to construct the chosen class
        // instead yields null from reflect.
        throw new InstantiationException(new StringBuilder("unknown version.").append(strings[0]).toString());
    }

    return api;
  }

  /**
   * Any failure (class absent, no Context constructor, constructor error, wrong type) is logged
   * and returns null, so create's result must be null-checked.
   */
  private static LivePhotoApi reflect(String cls, Context context) {
    try {
      Constructor<?> c = Class.forName(cls).getConstructor(Context.class);
      c.setAccessible(true);
      return (LivePhotoApi) c.newInstance(context);
    } catch (Exception e) {
      AppLog.logError(TAG, "can not create instance. " + cls, e);
    }

    return null;
  }

}
