package canvas.style;

/**
 * Each subclass keeps the motion given to its constructor and returns it unchanged from getMotion.
 * The subclass type alone tells the variants apart. A null motion is accepted and returned as is.
 */
public abstract class Transition2 {

    public abstract flex.FlexAlignType getMotion();

    /**
     * Subclasses are final and identical apart from their class, so dispatch must use instanceof.
     */
    public static final class Fade2 extends Transition2 {
        public final flex.FlexAlignType motion;

        public Fade2(flex.FlexAlignType motion) {
            this.motion = motion;
        }

        @Override
        public final flex.FlexAlignType getMotion() {
            return this.motion;
        }
    }

    public static final class Slide2 extends Transition2 {
        public final flex.FlexAlignType motion;

        public Slide2(flex.FlexAlignType motion) {
            this.motion = motion;
        }

        @Override
        public final flex.FlexAlignType getMotion() {
            return this.motion;
        }
    }

    public static final class Zoom extends Transition2 {
        public final flex.FlexAlignType motion;

        public Zoom(flex.FlexAlignType motion) {
            this.motion = motion;
        }

        @Override
        public final flex.FlexAlignType getMotion() {
            return this.motion;
        }
    }

    public static final class Bounce extends Transition2 {
        public final flex.FlexAlignType motion;

        public Bounce(flex.FlexAlignType motion) {
            this.motion = motion;
        }

        @Override
        public final flex.FlexAlignType getMotion() {
            return this.motion;
        }
    }

    public static final class Flip extends Transition2 {
        public final flex.FlexAlignType motion;

        public Flip(flex.FlexAlignType motion) {
            this.motion = motion;
        }

        @Override
        public final flex.FlexAlignType getMotion() {
            return this.motion;
        }
    }
}
