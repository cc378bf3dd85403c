package canvas.style;

/**
 * Each subclass keeps the border value from its constructor and returns it from getBorder. Null is
 * not rejected. The final subclasses differ only by class.
 */
public abstract class Decoration {

    public abstract flex.FlexJustifyType getBorder();

    public static final class Solid extends Decoration {
        public final flex.FlexJustifyType border;

        public Solid(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }

    public static final class Dashed extends Decoration {
        public final flex.FlexJustifyType border;

        public Dashed(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }

    public static final class Dotted extends Decoration {
        public final flex.FlexJustifyType border;

        public Dotted(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }

    /**
     * Within this file, an unqualified Double names this nested class and shadows
     * java.lang.Double. Use java.lang.Double explicitly for the boxed number type.
     */
    public static final class Double extends Decoration {
        public final flex.FlexJustifyType border;

        public Double(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }

    public static final class Groove extends Decoration {
        public final flex.FlexJustifyType border;

        public Groove(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }

    public static final class Ridge extends Decoration {
        public final flex.FlexJustifyType border;

        public Ridge(flex.FlexJustifyType border) {
            this.border = border;
        }

        @Override
        public final flex.FlexJustifyType getBorder() {
            return this.border;
        }
    }
}
