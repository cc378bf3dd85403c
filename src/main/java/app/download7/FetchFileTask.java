/*
 * Reports one file-fetch tracking event. run fills a FetchFileTarget from the url, save path, tag
 * and the two flags, attaches it to a fresh tracker state and sends it.
 */
package app.download7;

import app.proto2.ClientProto;
import app.tracking.ubt.TrackerFactory;
import app.tracking.ubt.TrackerState;
import com.google.protobuf.UninitializedMessageException;
import java.util.Collections;

public final class FetchFileTask implements Runnable {
    public final String url;
    public final String savePath;
    public final boolean forceDownload;
    public final boolean useCache;
    public final String tag;

    public FetchFileTask(String url, String savePath, String tag, boolean forceDownload, boolean useCache) {
        this.url = url;
        this.savePath = savePath;
        this.forceDownload = forceDownload;
        this.useCache = useCache;
        this.tag = tag;
    }

    @Override
    public final void run() {
        String str = this.url;
        String str2 = this.savePath;
        boolean forceDownload = this.forceDownload;
        boolean useCache = this.useCache;
        String str3 = this.tag;
        // Each run creates its own tracker state, tagged with the hybrid_fetch_file session id.
        TrackerState trackerState = TrackerFactory.create();
        trackerState.sessionId = "hybrid_fetch_file";
        ResponseConfigAction action = new ResponseConfigAction(str, str2, str3, forceDownload, useCache);
        // The builder is created from the default instance only when the tracker state has none
        // yet.
        if (trackerState.fetchFileBuilder == null) {
            trackerState.fetchFileBuilder = ClientProto.FetchFileTarget.DEFAULT_INSTANCE.toBuilder();
        }
        action.invoke(trackerState.fetchFileBuilder);
        // buildPartial skips the required-field check, so isInitialized is tested explicitly; an
        // incomplete target throws from run instead of being sent.
        ClientProto.FetchFileTarget buildPartial = trackerState.fetchFileBuilder.buildPartial();
        if (buildPartial.isInitialized()) {
            ClientProto.ClientTrackerInfo.Builder eventBuilder = trackerState.builder;
            eventBuilder.fetchFileTarget = buildPartial;
            eventBuilder.onChanged();
            trackerState.send();
        } else {
            throw new UninitializedMessageException(Collections.emptyList());
        }
    }
}
