/*
 * Models three badge kinds as final subclasses of one abstract base, each holding a YogaWrap
 * content value set once in its constructor. Code holding a plain Badge reads the content through
 * getContent. It branches on the subclass type to tell the kinds apart, since TextBadge, IconBadge
 * and DotBadge differ only in their type. No null check is made, so a null content is stored and
 * returned as is.
 */
package canvas.style;

public abstract class Badge {

    public abstract com.facebook.yoga.YogaWrap getContent();

    public static final class TextBadge extends Badge {
        public final com.facebook.yoga.YogaWrap content;

        public TextBadge(com.facebook.yoga.YogaWrap content) {
            this.content = content;
        }

        @Override
        public final com.facebook.yoga.YogaWrap getContent() {
            return this.content;
        }
    }

    public static final class IconBadge extends Badge {
        public final com.facebook.yoga.YogaWrap content;

        public IconBadge(com.facebook.yoga.YogaWrap content) {
            this.content = content;
        }

        @Override
        public final com.facebook.yoga.YogaWrap getContent() {
            return this.content;
        }
    }

    public static final class DotBadge extends Badge {
        public final com.facebook.yoga.YogaWrap content;

        public DotBadge(com.facebook.yoga.YogaWrap content) {
            this.content = content;
        }

        @Override
        public final com.facebook.yoga.YogaWrap getContent() {
            return this.content;
        }
    }
}
