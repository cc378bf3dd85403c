/*
 * Logs each login state change of the chat connection and does nothing else.
 */
package app.run.listener;

import android.util.Log;

import app.connect.LoginListener;

public final class LoginStatusListener implements LoginListener {

    @Override
    public final void onLoginStateChanged(LoginListener.LoginState state) {
        Log.d("ChatBot", "onLoginStatusChange: " + state);
    }
}
