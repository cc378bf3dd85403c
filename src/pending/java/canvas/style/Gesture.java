package canvas.style;

/**
 * Each subclass keeps the touch value passed to its constructor and returns it from getTouch. A
 * null value is stored without a check.
 */
public abstract class Gesture {

    public abstract flex.FlexAlignType getTouch();

    /**
     * The variants are final and share one shape, so only the concrete class distinguishes a tap
     * from a swipe or pinch.
     */
    public static final class Tap extends Gesture {
        public final flex.FlexAlignType touch;

        public Tap(flex.FlexAlignType touch) {
            this.touch = touch;
        }

        @Override
        public final flex.FlexAlignType getTouch() {
            return this.touch;
        }
    }

    public static final class LongPress extends Gesture {
        public final flex.FlexAlignType touch;

        public LongPress(flex.FlexAlignType touch) {
            this.touch = touch;
        }

        @Override
        public final flex.FlexAlignType getTouch() {
            return this.touch;
        }
    }

    public static final class Swipe extends Gesture {
        public final flex.FlexAlignType touch;

        public Swipe(flex.FlexAlignType touch) {
            this.touch = touch;
        }

        @Override
        public final flex.FlexAlignType getTouch() {
            return this.touch;
        }
    }

    public static final class Pinch extends Gesture {
        public final flex.FlexAlignType touch;

        public Pinch(flex.FlexAlignType touch) {
            this.touch = touch;
        }

        @Override
        public final flex.FlexAlignType getTouch() {
            return this.touch;
        }
    }

    public static final class Rotate extends Gesture {
        public final flex.FlexAlignType touch;

        public Rotate(flex.FlexAlignType touch) {
            this.touch = touch;
        }

        @Override
        public final flex.FlexAlignType getTouch() {
            return this.touch;
        }
    }
}
