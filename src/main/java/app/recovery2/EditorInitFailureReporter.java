/*
 * Completes a page's publish session as FAILED, with stage editor_init and code
 * EDITOR_INIT_FAILED, when invoked with that session and the active run session id, by passing
 * them to completeIfCurrent.
 */
package app.recovery2;

import app.run2.PublishState;
import app.run2.RunPublishSession;

public final class EditorInitFailureReporter implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String pageId;
    public final String stage;
    public final String errorCode;

    public EditorInitFailureReporter(String pageId) {
        this.pageId = pageId;
        this.stage = "editor_init";
        this.errorCode = "EDITOR_INIT_FAILED";
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        RunPublishSession resolution = (RunPublishSession) p1;
        String activeRunSessionId = (String) p2;
        // A null page id skips the session call, and the callback returns null.
        return pageId == null ? null :
                resolution.completeIfCurrent(activeRunSessionId, pageId, PublishState.FAILED, stage, errorCode);
    }
}
