package app.util3;

/**
 * Supplier that always returns the same value.
 */
public final class ConstantSupplier implements Supplier2<Object> {
    /**
     * Returned as-is on every get, so all callers receive the same instance.
     */
    public final Object value;

    public ConstantSupplier(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return value;
    }
}
