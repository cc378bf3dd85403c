package canvas.style;

/**
 * Each marker keeps the direction value given to its constructor and returns it unchanged from
 * getPosition. Nothing is validated, so null is stored as is.
 */
public abstract class Marker2 {

    public abstract com.facebook.yoga.YogaFlexDirection getPosition();

    /**
     * The constructor parameter is named flexDirectionType but is stored in position. The four
     * final subclasses differ only by class.
     */
    public static final class StartMarker extends Marker2 {
        public final com.facebook.yoga.YogaFlexDirection position;

        public StartMarker(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getPosition() {
            return this.position;
        }
    }

    public static final class MiddleMarker extends Marker2 {
        public final com.facebook.yoga.YogaFlexDirection position;

        public MiddleMarker(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getPosition() {
            return this.position;
        }
    }

    public static final class EndMarker extends Marker2 {
        public final com.facebook.yoga.YogaFlexDirection position;

        public EndMarker(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getPosition() {
            return this.position;
        }
    }

    public static final class AnchorMarker extends Marker2 {
        public final com.facebook.yoga.YogaFlexDirection position;

        public AnchorMarker(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getPosition() {
            return this.position;
        }
    }
}
