/*
 * A no-argument function whose result depends on kind: 0 creates a new ConfigHolder, 1 reports
 * voice playback complete and returns Unit, and any other value returns a new random id prefixed
 * with episode-.
 */
package app.trail.sport;

import app.voice3.VoiceManager;

import config2.ConfigHolder;

import kotlin.Unit;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class TrailInitFunction implements Function0 {
    public final int kind;

    public TrailInitFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new ConfigHolder();
            case 1:
                VoiceManager.onPlaybackComplete(true);
                return Unit.INSTANCE;
            default:
                return "episode-" + UUID.randomUUID();
        }
    }
}
