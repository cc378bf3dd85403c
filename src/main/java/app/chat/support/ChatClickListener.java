/*
 * Click listener whose handler only reads the ChatFragment companion and takes no other action on
 * a click.
 */
package app.chat.support;

import android.view.View;

import com.dorbevo.sigma.chat.page.ChatFragment;

/**
 * 点击时不做任何处理。
 */
public final class ChatClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ChatFragment.Companion launcher = ChatFragment.Companion;
    }
}
