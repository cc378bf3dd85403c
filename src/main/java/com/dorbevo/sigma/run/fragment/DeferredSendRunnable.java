/*
 * Holds a request ID and a content string, and when run ends that request through the shared
 * PublishRegistry, giving it a PageReadyReporter built from the content.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import app.recovery2.PageReadyReporter;
import app.recovery2.PublishRegistry;

import kotlin.Lazy;

public final class DeferredSendRunnable implements Runnable {
    public final String content;
    public final View view;
    public final String requestId;

    /**
     * The constructor takes requestId before content, which is not the order the fields are
     * declared in.
     */
    public DeferredSendRunnable(View view2, String requestId, String content) {
        this.view = view2;
        this.requestId = requestId;
        this.content = content;
    }

    @Override
    public final void run() {
        Lazy<PublishRegistry> instance = PublishRegistry.instance;
        PublishRegistry r = PublishRegistry.Companion.getInstance();
        String requestId = DeferredSendRunnable.this.requestId;
        String content = DeferredSendRunnable.this.content;
        r.getClass();
        // The second argument is always null, and the reporter always gets 0 beside the content.
        r.terminate(requestId, null, new PageReadyReporter(content, 0));
    }
}
