/*
 * Represents six command kinds as final subclasses of an abstract base, each carrying one
 * YogaAlign value named action. The constructor stores the value in a public final field, and
 * getAction returns it unchanged. Code holding a plain Command can therefore read the value, while
 * the subclass type alone tells which command it is. No subclass adds state or behaviour beyond
 * that field, and nothing checks for null, so a null action is kept and handed back as is.
 */
package canvas.style;

public abstract class Command {

    /**
     * Each subclass implements this by returning its own action field.
     */
    public abstract com.facebook.yoga.YogaAlign getAction();

    public static final class Start extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Start(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }

    public static final class Stop extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Stop(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }

    public static final class Pause extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Pause(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }

    public static final class Resume extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Resume(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }

    public static final class Cancel extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Cancel(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }

    public static final class Seek extends Command {
        public final com.facebook.yoga.YogaAlign action;

        public Seek(com.facebook.yoga.YogaAlign action) {
            this.action = action;
        }

        @Override
        public final com.facebook.yoga.YogaAlign getAction() {
            return this.action;
        }
    }
}
