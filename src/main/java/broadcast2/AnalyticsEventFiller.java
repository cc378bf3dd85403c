/*
 * Holds one broadcast's timing and context values. When it is invoked on a
 * TrackEvent2.EventBuilder, it writes all sixteen values onto that builder under fixed snake_case
 * keys and returns the same builder. The constructor only copies its arguments, so the values are
 * fixed at creation. invoke can run any number of times and writes the same keys each time. It
 * suits a caller such as ImpressionTracker.trackImpression, which hands a prepared builder to a
 * Function1 and tracks whatever comes back.
 */
package broadcast2;

import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

public final class AnalyticsEventFiller implements Function1 {
    public final long audioDuration;
    public final boolean audioConflict;
    public final String audioSource;
    public final long audioTriggerToPlayBeginDuration;
    public final String audioUrl;
    public final long audioUrlToDownloadStartDuration;
    public final long audioDownloadDuration;
    public final long audioUrlToDownloadDoneDuration;
    public final long downloadDoneToPlayBeginDuration;
    public final long audioUrlToPlayBeginDuration;
    public final long realtimeToPlayBeginDuration;
    
    public final long realtimeToAudioUrlDuration;
    public final String reportId;
    public final int sportDistance;
    public final int sportDuration;
    public final String type;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a TrackEvent2.EventBuilder, or this cast throws ClassCastException.
        // The builder is changed in place, not copied.
        TrackEvent2.EventBuilder builder = (TrackEvent2.EventBuilder) obj;
        builder.putString("type", type);
        builder.putString("report_id", reportId);
        builder.putString("audio_url", audioUrl);
        // putLong and putInt take the value first and the key second, while putString takes the
        // key first and the value second.
        builder.putLong(audioDuration, "audio_duration");
        builder.putString("audio_source", audioSource);
        builder.putInt(sportDistance, "sport_distance");
        builder.putInt(sportDuration, "sport_duration");
        builder.putLong(realtimeToAudioUrlDuration, "realtime_to_audio_url_duration");
        builder.putLong(audioUrlToDownloadStartDuration, "audio_url_to_download_start_duration");
        builder.putLong(audioDownloadDuration, "audio_download_duration");
        builder.putLong(audioUrlToDownloadDoneDuration, "audio_url_to_download_done_duration");
        builder.putLong(downloadDoneToPlayBeginDuration, "download_done_to_play_begin_duration");
        builder.putLong(audioUrlToPlayBeginDuration, "audio_url_to_play_begin_duration");
        builder.putLong(realtimeToPlayBeginDuration, "realtime_to_play_begin_duration");
        builder.putLong(audioTriggerToPlayBeginDuration, "audio_trigger_to_play_begin_duration");
        // The flag is sent as the string "true" or "false" through String.valueOf, not as a
        // numeric or boolean field.
        builder.putString("audio_conflict", String.valueOf(audioConflict));
        // Returning the same builder lets a caller such as ImpressionTracker cast the result back
        // to EventBuilder and keep working on it.
        return builder;
    }

    /**
     * The arguments come in the same order as the keys are written in invoke, which is not the
     * order the fields are declared in. Take care when adding or moving an argument.
     */
    public AnalyticsEventFiller(
            String type,
            String reportId,
            String audioUrl,
            long audioDuration,
            String audioSource,
            int sportDistance,
            int sportDuration,
            long realtimeToAudioUrlDuration,
            long audioUrlToDownloadStartDuration,
            long audioDownloadDuration,
            long audioUrlToDownloadDoneDuration,
            long downloadDoneToPlayBeginDuration,
            long audioUrlToPlayBeginDuration,
            long realtimeToPlayBeginDuration,
            long audioTriggerToPlayBeginDuration,
            boolean audioConflict) {
        this.type = type;
        this.reportId = reportId;
        this.audioUrl = audioUrl;
        this.audioDuration = audioDuration;
        this.audioSource = audioSource;
        this.sportDistance = sportDistance;
        this.sportDuration = sportDuration;
        this.realtimeToAudioUrlDuration = realtimeToAudioUrlDuration;
        this.audioUrlToDownloadStartDuration = audioUrlToDownloadStartDuration;
        this.audioDownloadDuration = audioDownloadDuration;
        this.audioUrlToDownloadDoneDuration = audioUrlToDownloadDoneDuration;
        this.downloadDoneToPlayBeginDuration = downloadDoneToPlayBeginDuration;
        this.audioUrlToPlayBeginDuration = audioUrlToPlayBeginDuration;
        this.realtimeToPlayBeginDuration = realtimeToPlayBeginDuration;
        this.audioTriggerToPlayBeginDuration = audioTriggerToPlayBeginDuration;
        this.audioConflict = audioConflict;
    }
}
