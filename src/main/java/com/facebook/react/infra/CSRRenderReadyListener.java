package com.facebook.react.infra;

/** Told when a page rendered on the client (CSR) is ready. */
public interface CSRRenderReadyListener {
    void onCSRRenderReady();
}
