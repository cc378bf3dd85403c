package canvas.style;

/**
 * Each of the two final subclasses returns the layer passed to its constructor. Only the class
 * tells them apart.
 */
public abstract class Overlay {

    public abstract flex.FlexPositionType getLayer();

    public static final class TopOverlay extends Overlay {
        public final flex.FlexPositionType layer;

        public TopOverlay(flex.FlexPositionType layer) {
            this.layer = layer;
        }

        @Override
        public final flex.FlexPositionType getLayer() {
            return this.layer;
        }
    }

    public static final class BottomOverlay extends Overlay {
        public final flex.FlexPositionType layer;

        public BottomOverlay(flex.FlexPositionType layer) {
            this.layer = layer;
        }

        @Override
        public final flex.FlexPositionType getLayer() {
            return this.layer;
        }
    }
}
