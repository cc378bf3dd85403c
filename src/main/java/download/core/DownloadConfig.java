/*
 * Mutable download settings: an OkHttp client that stays null until assigned, a running flag, an
 * empty directory, a DownloadConfigs scheduler, and an empty BizConfig map and active-key set.
 */
package download.core;

import app.download8.DownloadConfigs;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.download6.StatusSource;

import bizconfig.BizConfig;

import okhttp3.OkHttpClient;

public final class DownloadConfig {

   public OkHttpClient httpClient;

   public boolean running;

   public String directory;

   public StatusSource scheduler;

   public final HashMap<String, BizConfig> tasks;
   public final Set<String> activeKeys;

   public DownloadConfig() {
      scheduler = new DownloadConfigs();

      tasks = new HashMap<>();
      activeKeys = new HashSet<>();

      directory = "";
   }
}
