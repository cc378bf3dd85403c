package lottie.config;

import com.dotlottie.dlplayer.Layout;
import com.dotlottie.dlplayer.Mode;
import com.dotlottie.dlplayer.TypesKt;

import lottie.render.Source;

/**
 * Settings for a dotLottie animation. All fields are final; startFrame, stateMachineId and
 * onEvent are fixed here whatever the caller passes.
 */
public final class LottieConfig {
    public final boolean autoReverse;
    public final boolean autoplay;
    public final String marker;
    public final boolean loop;
    public final Layout layout;
    public final Mode mode;
    public final Source source;
    public final float speed;
    public final String animationId;
    public final String animationData;
    public final String stateMachineId;
    public final kotlin.jvm.functions.Function1<Object, kotlin.Unit> onEvent;
    public final int startFrame;

    public LottieConfig(boolean autoplay, float speed, Mode mode,
                        boolean autoReverse, String marker, Layout layout, Source source,
                        String animationId, String animationData, boolean loop) {
        this.autoplay = autoplay;
        // The constructor takes no start frame, state machine or event handler, so these
        // stay 0, empty and null.
        this.loop = loop;
        this.speed = speed;
        this.mode = mode;
        this.autoReverse = autoReverse;
        this.startFrame = 0;
        this.marker = marker;
        this.layout = layout;
        this.source = source;
        this.animationId = animationId;
        this.animationData = animationData;
        this.stateMachineId = "";
        this.onEvent = null;
    }

    /**
     * Builder for [LottieConfig]. Only autoplay, loop, autoReverse and the source can be set;
     * the source is required.
     */
    public static final class LottieConfigBuilder {
        /**
         * autoplay and autoReverse default to false until set.
         */
        public boolean autoplay;
        public boolean loop;
        public final String animationData = "";

        /**
         * Fixed defaults: speed 1, forward mode, empty marker, id and data, and the library's
         * default layout.
         */
        public final float speed = 1.0F;
        public final Mode mode = Mode.FORWARD;

        public final String marker = "";
        public final Layout layout = TypesKt.createDefaultLayout();
        public Source source;
        public final String animationId = "";
        public boolean autoReverse;

        public LottieConfigBuilder() {
        }

        /**
         * Builds and returns the final [LottieConfig].
         *
         * @throws IllegalArgumentException If the source is not provided.
         */
        public final LottieConfig build() {
            Source source = this.source;
            // Only build checks the source; the LottieConfig constructor itself accepts null.
            if (source == null) {
                throw new IllegalArgumentException("`source` must be provided");
            }
            return new LottieConfig(this.autoplay, this.speed, this.mode, this.autoReverse, this.marker,
                    this.layout, source, this.animationId, this.animationData, this.loop);
        }
    }
}
