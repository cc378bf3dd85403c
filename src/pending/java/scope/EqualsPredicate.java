package scope;

public final class EqualsPredicate implements t70.e {
    public final Object value;

    public EqualsPredicate(Object value) {
        this.value = value;
    }

    @Override // t70.e
    public final boolean test(Object obj) {
        // A null event throws NullPointerException; a null value simply never matches.
        return obj.equals(this.value);
    }
}
