// Stands in for TnetQuicRequest of Tencent's QUIC library (tquic, not served): its native library can't load on this host, so
// QUIC is never available and uploads go over TCP.
package com.tencent.tquic.impl;

public final class TnetQuicRequest {
    private TnetQuicRequest() {
    }

    public static boolean isSoLoaded() {
        return false;
    }
}
