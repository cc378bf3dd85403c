package app.voice.repository;

import com.dorbevo.sigma.voice.service.api.VoiceApi;

import config.AppConfigHolder;

import palette.ChipPalette;

/**
 * Voice API created for the "edith" service.
 */
public final class VoiceApiClient extends ChipPalette {
  public final VoiceApi api;

  public VoiceApiClient() {
    // Each instance creates its API once, from the "edith" service creator.
    this.api = AppConfigHolder.factory.serviceCreator("edith").create(VoiceApi.class);
  }
}
