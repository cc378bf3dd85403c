/*
 * Long-link callback for logout whose failure and success handlers do nothing, dropping any result
 * or error code.
 */
package app.bootstrap;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;

public final class LogoutCallback implements Callback {
    @Override
    public final void onFailed(int code, String message) {
    }

    @Override
    public final void onSuccess(Result result) {
    }
}
