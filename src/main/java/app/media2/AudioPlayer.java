/*
 * Plays one raw audio resource at a time through a single MediaPlayer held by the shared instance.
 * play first stops and releases any current player, then builds, prepares and starts a new one. It
 * also installs completion and error listeners that both call back into stop, so the mediaPlayer
 * field is cleared once playback ends or fails. Failures in play and stop are caught and logged
 * rather than thrown. The instance is created lazily through the holder's double-checked
 * getInstance.
 */
package app.media2;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import app.log.AppLog;

import com.dorbevo.sigma.run.activity.StartRunActivity;

public final class AudioPlayer {
    public MediaPlayer mediaPlayer;
    public static final InstanceHolder completionListener = new InstanceHolder();
    /**
     * volatile so that a thread reading a non-null value in getInstance's unlocked first check
     * sees the fully constructed object.
     */
    public static volatile AudioPlayer instance;

    public final void play(int resId, StartRunActivity activity) {
        try {
            // Stopping first means a new clip replaces the one already playing instead of
            // overlapping it.
            stop();
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(12).setContentType(4).build();
            MediaPlayer player = new MediaPlayer();
            try {
                player.setAudioAttributes(attributes);
                AssetFileDescriptor descriptor = activity.getResources().openRawResourceFd(resId);
                try {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // Closed on every path, including when setDataSource throws.
                    descriptor.close();
                }
                player.prepare();
                player.setOnCompletionListener(new PlaybackCompletionListener(resId, this));
                player.setOnErrorListener(new PlaybackErrorListener(this, 0));
                player.start();
            } catch (Exception e) {
                // The half-set-up player is released before rethrowing, so the outer catch only
                // has to log.
                player.release();
                throw e;
            }
            // Stored only after start succeeds; if any earlier step throws, the field stays null,
            // the player is released and the failure is logged.
            mediaPlayer = player;
            AppLog.logDebug("AudioPlayer", "\u5f00\u59cb\u64ad\u653e\u97f3\u9891: " + resId);
        } catch (Exception e) {
            AppLog.logError("AudioPlayer", "\u64ad\u653e\u97f3\u9891\u5931\u8d25: " + e.getMessage());
        }
    }

    public final void stop() {
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                AppLog.logDebug("AudioPlayer", "\u97f3\u9891\u64ad\u653e\u5df2\u505c\u6b62");
            } catch (Exception e) {
                AppLog.logError("AudioPlayer", "\u505c\u6b62\u97f3\u9891\u64ad\u653e\u5931\u8d25: " + e.getMessage());
            } finally {
                // Cleared in finally so that a failed stop or release still leaves no stale player
                // for the next play to touch.
                mediaPlayer = null;
            }
        }
    }

    public static final class InstanceHolder {
        public final AudioPlayer getInstance() {
            // The first check runs without the lock. The second check, inside synchronized, keeps
            // two racing threads from both creating an instance.
            AudioPlayer player = AudioPlayer.instance;
            if (player == null) {
                synchronized (this) {
                    player = AudioPlayer.instance;
                    if (player == null) {
                        player = new AudioPlayer();
                        AudioPlayer.instance = player;
                    }
                }
            }
            return player;
        }
    }
}
