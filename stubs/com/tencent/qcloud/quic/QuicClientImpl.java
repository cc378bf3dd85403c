// Stands in for QuicClientImpl of the Tencent Cloud QUIC client (com.qcloud.cos:quic, native, not served): keeps the QUIC config
// last set; no QUIC connection is ever made here.
package com.tencent.qcloud.quic;

import com.tencent.tquic.impl.TnetConfig;

public final class QuicClientImpl {
    private static volatile TnetConfig tnetConfig;

    private QuicClientImpl() {
    }

    public static void setTnetConfig(TnetConfig config) {
        tnetConfig = config;
    }

    public static TnetConfig getTnetConfig() {
        return tnetConfig;
    }
}
