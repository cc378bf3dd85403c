/*
 * Splits overlays into top and bottom final subclasses, each storing one YogaPositionType layer in
 * a public final field and returning it unchanged from getLayer. Callers tell the two apart by
 * subclass type, and a null layer is kept as given.
 */
package canvas.style;

public abstract class Overlay {

    public abstract com.facebook.yoga.YogaPositionType getLayer();

    public static final class TopOverlay extends Overlay {
        public final com.facebook.yoga.YogaPositionType layer;

        public TopOverlay(com.facebook.yoga.YogaPositionType layer) {
            this.layer = layer;
        }

        @Override
        public final com.facebook.yoga.YogaPositionType getLayer() {
            return this.layer;
        }
    }

    public static final class BottomOverlay extends Overlay {
        public final com.facebook.yoga.YogaPositionType layer;

        public BottomOverlay(com.facebook.yoga.YogaPositionType layer) {
            this.layer = layer;
        }

        @Override
        public final com.facebook.yoga.YogaPositionType getLayer() {
            return this.layer;
        }
    }
}
