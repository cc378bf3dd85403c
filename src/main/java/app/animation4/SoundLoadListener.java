/*
 * Finishes a PieceSoundPlayer's asynchronous SoundPool load by recording whether it succeeded. If
 * a play was requested before loading ended, it plays the sound once; a failed load is logged with
 * its status.
 */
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
        // SoundPool reports status 0 for a successful load.
        boolean success = (status == 0);
        owner.setLoaded(success);
        if (success && owner.getPendingPlay()) {
            // pendingPlay is cleared before play, so the deferred request fires only once.
            owner.setPendingPlay(false);
            float rate = 1.0f;
            // Volume 1 on both channels, priority 0, loop 0 (play once) and rate 1 (normal speed).
            owner.getSoundPool().play(owner.getSoundId(), rate, rate, 0, 0, rate);
        } else if (!success) {
            AppLog.logError("PieceSoundPlayer", "soundPool load failed, status=" + status);
        }
    }
}
