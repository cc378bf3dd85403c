/*
 * A static, volatile slot for one listener that answers iron box screen-rect queries and receives
 * scroll-to notifications.
 */
package com.sellafen.slytherin.biz_common.fragment;

import android.graphics.Rect;

public final class IronBoxBridge {

    public static volatile IronBoxBridgeListener callback;

    public interface IronBoxBridgeListener {
        Rect getIronBoxScreenRect();

        void notifyRnScrollToIronBox();
    }
}
