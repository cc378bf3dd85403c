/*
 * Long-link callback whose failure and success handlers are both empty, so login results and error
 * codes are ignored.
 */
package app.bootstrap;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;

public final class LoginCallback implements Callback {
    @Override
    public final void onFailed(int code, String message) {
    }

    @Override
    public final void onSuccess(Result result) {
    }
}
