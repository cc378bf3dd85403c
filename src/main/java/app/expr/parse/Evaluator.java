/*
 * Declares twenty operations that each take one value and return one value of the same type: int,
 * boolean, String, double or long. It also supplies a shared placeholder implementation for use
 * before a real one is available. Every one of the placeholder's twenty methods throws
 * IllegalStateException, so any call made through it fails at once instead of returning a made-up
 * result.
 */
package app.expr.parse;

/**
 * Only signatures are fixed here, and none declares a checked exception. An implementation that
 * must reject an argument has to throw an unchecked exception, as the placeholder below does.
 */
public interface Evaluator {
    int increment(int value);

    int decrement(int value);

    boolean toggle(boolean b);

    int abs(int value);

    int negate(int value);

    boolean isTrue(boolean b);

    boolean isFalse(boolean b);

    boolean not(boolean b);

    String upper(String value);

    String lower(String value);

    String reverse(String value);

    String trim(String value);

    /**
     * Each group maps a value back to its own type, so one call's result can feed another call in
     * the same group, for example sqrt then floor.
     */
    double sin(double value);

    double cos(double value);

    double sqrt(double value);

    double floor(double value);

    long absLong(long value);

    long negateLong(long value);

    long squareLong(long value);

    long doubleLong(long value);

    /**
     * Holder whose only declared member is the placeholder constant, so code with no real
     * evaluator yet can still keep a non-null reference.
     */
    @SuppressWarnings("Convert2MethodRef")
    public static final class UninitializedEvaluator {
        /**
         * One shared anonymous instance that ignores every argument and throws the same exception
         * from each method. Because there is only one, an identity comparison against this
         * constant can tell the placeholder apart from a real evaluator.
         */
        public static final Evaluator UNINITIALIZED = new Evaluator() {
            @Override
            public int abs(final int value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public int negate(final int value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public String lower(final String value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public String upper(final String value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public String reverse(final String value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public String trim(final String value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public double sin(final double value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public double cos(final double value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public double sqrt(final double value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public double floor(final double value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public int increment(final int value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public boolean toggle(final boolean b) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public int decrement(final int value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public boolean isTrue(final boolean b) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public boolean isFalse(final boolean b) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public boolean not(final boolean b) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public long absLong(final long value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public long negateLong(final long value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public long squareLong(final long value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }

            @Override
            public long doubleLong(final long value) {
                throw new IllegalStateException("SwitchExp is not init.");
            }
        };
    }
}
