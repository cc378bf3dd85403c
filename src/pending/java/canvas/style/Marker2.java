package canvas.style;

/**
 * Each marker keeps the direction value given to its constructor and returns it unchanged from
 * getPosition. Nothing is validated, so null is stored as is.
 */
public abstract class Marker2 {

    public abstract flex.FlexDirectionType getPosition();

    /**
     * The constructor parameter is named flexDirectionType but is stored in position. The four
     * final subclasses differ only by class.
     */
    public static final class StartMarker extends Marker2 {
        public final flex.FlexDirectionType position;

        public StartMarker(flex.FlexDirectionType flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final flex.FlexDirectionType getPosition() {
            return this.position;
        }
    }

    public static final class MiddleMarker extends Marker2 {
        public final flex.FlexDirectionType position;

        public MiddleMarker(flex.FlexDirectionType flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final flex.FlexDirectionType getPosition() {
            return this.position;
        }
    }

    public static final class EndMarker extends Marker2 {
        public final flex.FlexDirectionType position;

        public EndMarker(flex.FlexDirectionType flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final flex.FlexDirectionType getPosition() {
            return this.position;
        }
    }

    public static final class AnchorMarker extends Marker2 {
        public final flex.FlexDirectionType position;

        public AnchorMarker(flex.FlexDirectionType flexDirectionType) {
            this.position = flexDirectionType;
        }

        @Override
        public final flex.FlexDirectionType getPosition() {
            return this.position;
        }
    }
}
