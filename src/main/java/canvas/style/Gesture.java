/*
 * Represents five touch gesture kinds as final subclasses of an abstract base, each carrying one
 * YogaAlign value named touch. Each constructor stores the value in a public final field, and
 * getTouch returns it unchanged. Code holding a plain Gesture can read the value without knowing
 * whether it is a Tap, LongPress, Swipe, Pinch or Rotate, and can use the subclass type to tell
 * them apart. A null touch is not rejected and comes back as null.
 */
package canvas.style;

public abstract class Gesture {

    /**
     * Each subclass returns its own touch field here, so the base needs no state of its own.
     */
    public abstract com.facebook.yoga.YogaAlign getTouch();

    public static final class Tap extends Gesture {
        public final com.facebook.yoga.YogaAlign touch;

        public Tap(com.facebook.yoga.YogaAlign touch) {
            this.touch = touch;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getTouch() {
            return this.touch;
        }
    }

    public static final class LongPress extends Gesture {
        public final com.facebook.yoga.YogaAlign touch;

        public LongPress(com.facebook.yoga.YogaAlign touch) {
            this.touch = touch;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getTouch() {
            return this.touch;
        }
    }

    public static final class Swipe extends Gesture {
        public final com.facebook.yoga.YogaAlign touch;

        public Swipe(com.facebook.yoga.YogaAlign touch) {
            this.touch = touch;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getTouch() {
            return this.touch;
        }
    }

    public static final class Pinch extends Gesture {
        public final com.facebook.yoga.YogaAlign touch;

        public Pinch(com.facebook.yoga.YogaAlign touch) {
            this.touch = touch;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getTouch() {
            return this.touch;
        }
    }

    public static final class Rotate extends Gesture {
        public final com.facebook.yoga.YogaAlign touch;

        public Rotate(com.facebook.yoga.YogaAlign touch) {
            this.touch = touch;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getTouch() {
            return this.touch;
        }
    }
}
