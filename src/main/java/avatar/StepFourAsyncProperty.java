/*
 * A Kotlin property reference to StepFourState's commitAsync, shared as one INSTANCE, whose get
 * reads that value from a given state.
 */
package avatar;

import com.dorbevo.sigma.account.state.StepFourState;
import kotlin.jvm.internal.PropertyReference1Impl;

/** StepFourState::commitAsync, the property the avatar editor subscribes to. */
public final class StepFourAsyncProperty extends PropertyReference1Impl {
    public static final StepFourAsyncProperty INSTANCE = new StepFourAsyncProperty();

    public StepFourAsyncProperty() {
        super(StepFourState.class, "commitAsync", "getCommitAsync()Lcom/airbnb/mvrx/Async;", 0);
    }

    @Override
    public Object get(Object receiver) {
        // Because of the cast, a receiver of any other class throws ClassCastException.
        return ((StepFourState) receiver).getCommitAsync();
    }
}
