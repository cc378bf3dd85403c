/*
 * Predicate that passes values equal to one fixed value.
 */
package scope;

public final class EqualsPredicate implements io.reactivex.functions.Predicate {
    public final Object value;

    public EqualsPredicate(Object value) {
        this.value = value;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        // Calls equals on the tested value, so a null input throws NullPointerException.
        return obj.equals(this.value);
    }
}
