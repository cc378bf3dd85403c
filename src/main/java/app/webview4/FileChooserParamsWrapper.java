/*
 * Adapts the smtt SDK's file-chooser parameters to the platform WebChromeClient.FileChooserParams
 * type. Every getter and createIntent forward to the wrapped object, so code written for the
 * platform API can use them.
 */
package app.webview4;

import android.content.Intent;
import android.webkit.WebChromeClient;

public final class FileChooserParamsWrapper extends WebChromeClient.FileChooserParams {

    /**
     * Each override reads from this object on every call, so results follow the wrapped object
     * rather than a snapshot.
     */
    public final com.tencent.smtt.sdk.WebChromeClient.FileChooserParams delegate;

    /**
     * A null argument is not rejected here; the first forwarded call would then throw
     * NullPointerException.
     */
    public FileChooserParamsWrapper(com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        this.delegate = fileChooserParams;
    }

    @Override
    public final int getMode() {
        return this.delegate.getMode();
    }

    @Override
    public final String[] getAcceptTypes() {
        return this.delegate.getAcceptTypes();
    }

    @Override
    public final boolean isCaptureEnabled() {
        return this.delegate.isCaptureEnabled();
    }

    @Override
    public final CharSequence getTitle() {
        return this.delegate.getTitle();
    }

    @Override
    public final String getFilenameHint() {
        return this.delegate.getFilenameHint();
    }

    @Override
    public final Intent createIntent() {
        return this.delegate.createIntent();
    }
}
