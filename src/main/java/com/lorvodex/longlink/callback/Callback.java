package com.lorvodex.longlink.callback;

import com.lorvodex.longlink.message.Result;

/** The outcome of one message sent on the long link. */
public interface Callback {
    void onSuccess(Result result);

    void onFailed(int code, String msg);
}
