package render;

public abstract class Result2<T> {

    /**
     * Success carries a value; Failure comes in an exception kind and an error kind.
     */
    public static final class Success<T> extends Result2<T> {
        public final T value;

        public Success(T value) {
            this.value = value;
        }
    }

    public abstract static class Failure extends Result2 {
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
