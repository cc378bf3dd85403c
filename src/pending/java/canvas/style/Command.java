package canvas.style;

/**
 * Each subclass stores one value from its constructor and returns it unchanged from getAction. The
 * subclass type is the only thing that tells commands apart. No null check is made, so a null
 * action is stored and returned as is.
 */
public abstract class Command {

    public abstract flex.FlexAlignType getAction();

    /**
     * All subclasses are final and differ only in their class, so callers branch on instanceof
     * rather than on the stored value.
     */
    public static final class Start extends Command {
        public final flex.FlexAlignType action;

        public Start(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }

    public static final class Stop extends Command {
        public final flex.FlexAlignType action;

        public Stop(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }

    public static final class Pause extends Command {
        public final flex.FlexAlignType action;

        public Pause(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }

    public static final class Resume extends Command {
        public final flex.FlexAlignType action;

        public Resume(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }

    public static final class Cancel extends Command {
        public final flex.FlexAlignType action;

        public Cancel(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }

    public static final class Seek extends Command {
        public final flex.FlexAlignType action;

        public Seek(flex.FlexAlignType action) {
            this.action = action;
        }

        @Override
        public final flex.FlexAlignType getAction() {
            return this.action;
        }
    }
}
