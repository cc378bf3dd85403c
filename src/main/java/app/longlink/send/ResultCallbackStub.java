/*
 * Callback stub whose success and failure handlers both do nothing, so any result passed to it is
 * discarded.
 */
package app.longlink.send;

import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.message.Result;

public final class ResultCallbackStub extends Callback2.CallbackStub {
    @Override
    public final void onSuccess(final Result result) {
    }

    @Override
    public final void onFailed(final int code, final String msg) {
    }
}
