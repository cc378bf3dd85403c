/*
 * Contract for sharing. share takes the title, content, extras, activity, render mode, several
 * flags and strings, and a four-argument function. onResult reports a message back.
 */
package bridge;

import android.app.Activity;
import android.os.Bundle;

import kotlin.jvm.functions.Function4;
import app.ssr.RenderMode;

public interface ShareCallback {
    void share(
            String title,
            String content,
            Bundle extras,
            Activity activity,
            RenderMode mode,
            String shareType,
            Boolean isCopyLinkEnabled,
            String channel,
            String source,
            Function4 function4
    );

    void onResult(String message);
}
