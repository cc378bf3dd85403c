package canvas.style;

/**
 * Each subclass keeps the motion given to its constructor and returns it unchanged from getMotion.
 * The subclass type alone tells the variants apart. A null motion is accepted and returned as is.
 */
public abstract class Transition2 {

    public abstract com.facebook.yoga.YogaAlign getMotion();

    /**
     * Subclasses are final and identical apart from their class, so dispatch must use instanceof.
     */
    public static final class Fade2 extends Transition2 {
        public final com.facebook.yoga.YogaAlign motion;

        public Fade2(com.facebook.yoga.YogaAlign motion) {
            this.motion = motion;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getMotion() {
            return this.motion;
        }
    }

    public static final class Slide2 extends Transition2 {
        public final com.facebook.yoga.YogaAlign motion;

        public Slide2(com.facebook.yoga.YogaAlign motion) {
            this.motion = motion;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getMotion() {
            return this.motion;
        }
    }

    public static final class Zoom extends Transition2 {
        public final com.facebook.yoga.YogaAlign motion;

        public Zoom(com.facebook.yoga.YogaAlign motion) {
            this.motion = motion;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getMotion() {
            return this.motion;
        }
    }

    public static final class Bounce extends Transition2 {
        public final com.facebook.yoga.YogaAlign motion;

        public Bounce(com.facebook.yoga.YogaAlign motion) {
            this.motion = motion;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getMotion() {
            return this.motion;
        }
    }

    public static final class Flip extends Transition2 {
        public final com.facebook.yoga.YogaAlign motion;

        public Flip(com.facebook.yoga.YogaAlign motion) {
            this.motion = motion;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getMotion() {
            return this.motion;
        }
    }
}
