package canvas.style;

/**
 * Each subclass keeps the direction value given to its constructor and returns it unchanged from
 * getDirection. Nothing is validated, so null is stored as is.
 */
public abstract class FlexDirection {

    public abstract com.facebook.yoga.YogaFlexDirection getDirection();

    /**
     * The constructor parameter is named flexDirectionType but is stored in direction. The four
     * final subclasses differ only by class.
     */
    public static final class Column extends FlexDirection {
        public final com.facebook.yoga.YogaFlexDirection direction;

        public Column(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.direction = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getDirection() {
            return this.direction;
        }
    }

    public static final class ColumnReverse extends FlexDirection {
        public final com.facebook.yoga.YogaFlexDirection direction;

        public ColumnReverse(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.direction = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getDirection() {
            return this.direction;
        }
    }

    public static final class Row extends FlexDirection {
        public final com.facebook.yoga.YogaFlexDirection direction;

        public Row(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.direction = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getDirection() {
            return this.direction;
        }
    }

    public static final class RowReverse extends FlexDirection {
        public final com.facebook.yoga.YogaFlexDirection direction;

        public RowReverse(com.facebook.yoga.YogaFlexDirection flexDirectionType) {
            this.direction = flexDirectionType;
        }

        @Override
        public final com.facebook.yoga.YogaFlexDirection getDirection() {
            return this.direction;
        }
    }
}
