// Stand-in for the Honor push SDK's HonorPushCallback (com.hihonor.push.sdk), which no registry
// serves: the answer of an asynchronous push-client call, a result or an error code with a message.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
