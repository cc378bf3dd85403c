package app.animation4;

import android.media.SoundPool;

import app.log.AppLog;

import com.sellafen.slytherin.biz_common.fragment.animation.PieceSoundPlayer;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final PieceSoundPlayer player;

    public SoundLoadListener(PieceSoundPlayer player) {
        this.player = player;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        PieceSoundPlayer owner = player;
        boolean success = (status == 0);
        owner.loaded = success;
        if (success && owner.playing) {
            // playing is cleared before play, so the deferred request fires only once.
            owner.playing = false;
            float rate = 1.0f;
            owner.soundPool.play(owner.soundId, rate, rate, 0, 0, rate);
        } else if (!success) {
            AppLog.logError("PieceSoundPlayer", "soundPool load failed, status=" + status);
        }
    }
}
