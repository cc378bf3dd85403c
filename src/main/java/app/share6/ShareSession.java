/*
 * Starts tracking one share: the SDK derives a session id from the note, and a ShareTracker is
 * bound to that id.
 */
package app.share6;

import app.sharetracking.ShareTracker;

import com.lorvodex.xhssharesdk.XhsShareSdkTools;
import com.lorvodex.xhssharesdk.model.sharedata.XhsNote;

public final class ShareSession {
    public final String sessionId;
    public final ShareTracker tracker;
    public boolean sessionStarted = false;

    public ShareSession(XhsNote note) {
        sessionId = XhsShareSdkTools.generateSessionId(note);
        tracker = new ShareTracker(sessionId);
    }
}
