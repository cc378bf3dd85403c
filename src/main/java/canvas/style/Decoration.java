/*
 * Represents six border decoration kinds as final subclasses of an abstract base, each carrying
 * one YogaJustify value named border. The constructor stores the value in a public final field,
 * and getBorder returns it unchanged. Callers can read it through the base type and use the
 * subclass type to tell Solid, Dashed, Dotted, Double, Groove and Ridge apart. There is no null
 * check, so a null border passes straight through.
 */
package canvas.style;

public abstract class Decoration {

    /**
     * Each subclass answers with its own border field.
     */
    public abstract com.facebook.yoga.YogaJustify getBorder();

    public static final class Solid extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Solid(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }

    public static final class Dashed extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Dashed(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }

    public static final class Dotted extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Dotted(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }

    /**
     * Inside Decoration and its nested classes, the simple name Double resolves to this class and
     * not to java.lang.Double, so boxed doubles in this file need the full java.lang name.
     */
    public static final class Double extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Double(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }

    public static final class Groove extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Groove(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }

    public static final class Ridge extends Decoration {
        public final com.facebook.yoga.YogaJustify border;

        public Ridge(com.facebook.yoga.YogaJustify border) {
            this.border = border;
        }

        @Override
        public final com.facebook.yoga.YogaJustify getBorder() {
            return this.border;
        }
    }
}
