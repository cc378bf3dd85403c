// Stand-in for the Honor push SDK's HonorPushCallback (com.hihonor.push.sdk), which no registry
// serves: the outcome of an asynchronous push call.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
