package canvas.style;

/**
 * Each final subclass returns the content passed to its constructor from getContent, without a
 * null check. The subclass type is what separates text, icon and dot badges.
 */
public abstract class Badge {

    public abstract flex.FlexWrapType getContent();

    public static final class TextBadge extends Badge {
        public final flex.FlexWrapType content;

        public TextBadge(flex.FlexWrapType content) {
            this.content = content;
        }

        @Override
        public final flex.FlexWrapType getContent() {
            return this.content;
        }
    }

    public static final class IconBadge extends Badge {
        public final flex.FlexWrapType content;

        public IconBadge(flex.FlexWrapType content) {
            this.content = content;
        }

        @Override
        public final flex.FlexWrapType getContent() {
            return this.content;
        }
    }

    public static final class DotBadge extends Badge {
        public final flex.FlexWrapType content;

        public DotBadge(flex.FlexWrapType content) {
            this.content = content;
        }

        @Override
        public final flex.FlexWrapType getContent() {
            return this.content;
        }
    }
}
