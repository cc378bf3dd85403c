package com.facebook.react.infra;

/** Told whether replaying a server-rendered (SSR) sequence succeeded or failed. */
public interface SSRRenderStatusCallback {
    void onRenderFail();

    void onRenderSuccess();
}
