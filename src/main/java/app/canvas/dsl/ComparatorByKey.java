/*
 * Orders objects by the Integer key keyExtractor returns for each; compareValues puts a null key
 * before any non-null one, and keys 3 and 7 give a negative result.
 */
package app.canvas.dsl;

import java.util.Comparator;


import kotlin.jvm.functions.Function1;

public final class ComparatorByKey<T> implements Comparator {
    public final Function1 keyExtractor;

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        o1 = keyExtractor.invoke(o1);
        return kotlin.comparisons.ComparisonsKt.compareValues((Integer) o1, (Integer) keyExtractor.invoke(o2));
    }

    public ComparatorByKey(Function1 function1) {
        this.keyExtractor = function1;
    }
}
