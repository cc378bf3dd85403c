// Stands in for dotLottie's AbstractLoader (com.lottiefiles:dotlottie-android, not served): a source
// of animation content, JSON text or .lottie bytes (lottie.render.Payload, the app's copy of
// DotLottieContent), read through the context it was made with.
package com.lottiefiles.dotlottie.core.loader;

import android.content.Context;

import lottie.render.Payload;

public abstract class AbstractLoader {
    protected final Context context;

    public AbstractLoader(Context context) {
        this.context = context;
    }

    /** Reads the content; a failed read throws. */
    public abstract Payload load();
}
