/*
 * An abstract Retrofit call-adapter factory whose subclasses also handle a response through an
 * ExecutorConfig.
 */
package app.network2;

import animation.keyframe.ExecutorConfig;

import retrofit2.CallAdapter;

public abstract class ResultCallAdapter extends CallAdapter.Factory {
    public abstract void handleResponse(ExecutorConfig enqueueCallback);
}
