/*
 * Pairs a RendererContext with an SdkStatus callback in two final fields that are set once at
 * construction.
 */
package app.share6;

import app.share7.SdkStatus;

public final class ShareCallbackBinding {
    public final RendererContext owner;
    public final SdkStatus callback;

    public ShareCallbackBinding(RendererContext owner, SdkStatus callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
