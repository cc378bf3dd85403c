package app.network2;

import animation.keyframe.ExecutorConfig;

import retrofit2.c_2;

/**
 * Subclasses only need to supply handleResponse, which receives the enqueue callback.
 */
public abstract class ResultCallAdapter extends c_2.a_2 {
    public abstract void handleResponse(ExecutorConfig enqueueCallback);
}
