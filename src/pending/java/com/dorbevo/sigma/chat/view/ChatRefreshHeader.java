/*
 * Customizes the SmartRefreshLayout classic pull header for chat: it hides the centre block of the
 * classic header, sets a left padding and posts a PendingState task.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.header.classics.R;

import pending.PendingState;

public final class ChatRefreshHeader extends ClassicsHeader {

    public ChatRefreshHeader(Context context) {
        super(context);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.srl_classics_center);
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        setPadding((int) com.facebook.react.modules.core.b_2.a(1, 20), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Posted, so it runs later from the UI thread's message queue, after this constructor
        // returns.
        post(new PendingState(this, 13));
    }
}
