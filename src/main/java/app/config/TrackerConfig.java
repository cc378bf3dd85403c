package app.config;

import app.proto4.CommonProto;
import com.lorvodex.android.apm_core.AppState;
import tracker.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * The UBT tracker's settings: the app's provider (TrackerUserProvider), the session and version the
 * events carry, and the event actions whose battery and RAM fields TrackerCenter.createEventInfo resets.
 */
public final class TrackerConfig {
    private static final TrackerConfig INSTANCE = new TrackerConfig();

    public Provider provider;
    public String sessionId;
    public String versionName;
    public final List<CommonProto.EventType> filterStateList = new ArrayList<>();

    public static TrackerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * What the app answers about the session, user and platform.
     */
    public interface Provider {
        AppState getSessionState();

        String getUserId();

        Platform getPlatform();

        void prepare();

        void refresh();

        void reset();

        void getSessionId();
    }
}
