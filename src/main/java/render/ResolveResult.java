/*
 * Result type with one success and two failure forms. Success carries a value. The two Failure
 * subclasses take a Throwable in their constructors but expose no fields, so they are told apart
 * only by class.
 */
package render;

public abstract class ResolveResult<T> {

    public static final class Success<T> extends ResolveResult<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }
    }

    public abstract static class Failure extends ResolveResult {
        public static final class ExceptionFailure extends Failure {
            public ExceptionFailure(Throwable throwable) {
            }
        }

        public static final class ErrorFailure extends Failure {
            public ErrorFailure(Throwable throwable) {
            }
        }
    }
}
