/*
 * Wraps a Yoga alignment value in one of five final variant classes, so code can branch on the
 * variant's class and read the stored YogaAlign back through getAlign.
 */
package canvas.style;

/**
 * Each subclass keeps the alignment given to its constructor and returns it unchanged from getAlign.
 * The subclass type alone tells the variants apart. A null alignment is accepted and returned as is.
 */
public abstract class FlexAlignItems {

    /**
     * Each variant answers from its own field, so this base class holds no state and instances
     * share none.
     */
    public abstract com.facebook.yoga.YogaAlign getAlign();

    public static final class Baseline extends FlexAlignItems {
        /**
         * Set once by the constructor and public, so it can be read directly; it always equals
         * what getAlign returns.
         */
        public final com.facebook.yoga.YogaAlign align;

        public Baseline(com.facebook.yoga.YogaAlign align) {
            this.align = align;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAlign() {
            return this.align;
        }
    }

    /**
     * No variant checks its value: new Center(YogaAlign.STRETCH).getAlign() returns STRETCH.
     */
    public static final class Center extends FlexAlignItems {
        public final com.facebook.yoga.YogaAlign align;

        public Center(com.facebook.yoga.YogaAlign align) {
            this.align = align;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAlign() {
            return this.align;
        }
    }

    public static final class FlexEnd extends FlexAlignItems {
        public final com.facebook.yoga.YogaAlign align;

        public FlexEnd(com.facebook.yoga.YogaAlign align) {
            this.align = align;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAlign() {
            return this.align;
        }
    }

    public static final class FlexStart extends FlexAlignItems {
        public final com.facebook.yoga.YogaAlign align;

        public FlexStart(com.facebook.yoga.YogaAlign align) {
            this.align = align;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAlign() {
            return this.align;
        }
    }

    /**
     * A new variant needs its own final subclass with its own field, since the base class stores
     * nothing.
     */
    public static final class Stretch extends FlexAlignItems {
        public final com.facebook.yoga.YogaAlign align;

        public Stretch(com.facebook.yoga.YogaAlign align) {
            this.align = align;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAlign() {
            return this.align;
        }
    }
}
