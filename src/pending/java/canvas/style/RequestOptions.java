package canvas.style;

import app.render2.ComponentTreeProvider;

import java.util.Locale;

/**
 * autoplay, loop and preload are boxed, so they stay null when the builder never set them. mute
 * and fullscreen default to false.
 */
public final class RequestOptions {
    public final Boolean autoplay;
    public final Boolean loop;
    public final boolean mute;
    public final Boolean preload;
    public final boolean fullscreen;
    public final Locale locale;
    public final ComponentTreeProvider callback;

    /**
     * Copies the builder's current field values, so later builder changes do not affect this
     * instance.
     */
    public RequestOptions(Builder builder) {
        this.autoplay = builder.autoplay;
        this.loop = builder.loop;
        this.mute = builder.mute;
        this.preload = builder.preload;
        this.fullscreen = builder.fullscreen;
        this.locale = builder.locale;
        this.callback = builder.callback;
    }

    public static final class Builder {
        public Boolean autoplay;
        public Boolean loop;
        public boolean mute;
        public Boolean preload;
        public boolean fullscreen;
        public Locale locale;
        public ComponentTreeProvider callback;
    }
}
