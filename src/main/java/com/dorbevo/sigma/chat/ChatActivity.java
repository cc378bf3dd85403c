/*
 * Builds a new ChatFragment at construction and passes it to the BaseContainersActivity
 * constructor.
 */
package com.dorbevo.sigma.chat;

import com.dorbevo.sigma.chat.page.ChatFragment;
import com.sellafen.slytherin.biz_common.base.activity.BaseContainersActivity;

public final class ChatActivity extends BaseContainersActivity {
    public ChatActivity() {
        super(new ChatFragment());
    }
}
