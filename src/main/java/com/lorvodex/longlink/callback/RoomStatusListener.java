package com.lorvodex.longlink.callback;

import com.lorvodex.longlink.message.RoomStatusMessage;

/** Told when the status of a room the tunnel joined changes. */
public interface RoomStatusListener {
    void onRoomStatusChange(RoomStatusMessage msg);
}
