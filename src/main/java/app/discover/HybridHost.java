/*
 * Callbacks and queries a host exposes to hybrid pages: lifecycle hooks, loading and splash
 * control, navigation through openUri, login, sharing and cache clearing, plus getters for request
 * headers, a whitelist and user data. Only getCrashFilePath has a default body, so an implementer
 * must supply every other method.
 */
package app.discover;

import android.app.Activity;
import android.net.Uri;

import app.bridge5.FingerprintIds;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.List;
import java.util.Map;

public interface HybridHost{
  public abstract void clearCache();
  public abstract void closeSplash();
  public abstract Map<String, String> getHeaders();
  public abstract ImagePipelineConfig getShareInfo();
  public abstract FingerprintIds getUserInfo();
  public abstract List<String> getWhiteList();
  public abstract void hideLoading();
  public abstract void isDebug();
  public abstract void onBack();
  public abstract void onCreate();
  public abstract void onDestroy();
  public abstract void onPause();
  public abstract void onRefresh();
  public abstract void onResume();
  public abstract void openLogin();
  public abstract void openUri(Uri uri, Activity activity);
  public abstract void share();
  public abstract void showLoading();
  /**
   * The host's crash files by name; a host that keeps none returns null, which the bridges report
   * as "map is null".
   */
  public default Map<String, String> getCrashFilePath() {
    return null;
  }

}
