package com.lorvodex.longlink.callback;

import com.lorvodex.longlink.message.DownMessage;

import java.util.List;

/** Receives the messages the server pushes down a tunnel, in batches. */
public interface MessageReceiver {
    void onMessage(List<DownMessage> messages);
}
