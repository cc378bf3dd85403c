package app.voice.repository;

import com.dorbevo.sigma.voice.service.api.VoiceApi;

import app.config.AppConfigHolder;

/**
 * Voice API created for the "edith" service.
 */
public final class VoiceApiClient {
  public final VoiceApi api;

  public VoiceApiClient() {
    // Each instance creates its API once, from the "edith" service creator.
    this.api = AppConfigHolder.INSTANCE.getService("edith").create(VoiceApi.class);
  }
}
