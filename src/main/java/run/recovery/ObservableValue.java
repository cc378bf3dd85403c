/*
 * Holds a volatile value together with a change callback and a lock object; value starts as null
 * until it is assigned.
 */
package run.recovery;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ObservableValue<T> {

    public volatile T value;

    public final Function1<T, Unit> onChange;

    public final Object lock;

    public ObservableValue(CollectionDispatchFunction onChange) {
        this.onChange = (Function1) onChange;
        this.lock = new Object();
    }
}
