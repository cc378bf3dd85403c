/*
 * Runs the wrapped action with a diary key and its two callbacks only when the check passes and
 * the key is present. Otherwise it calls the failure callback directly.
 */
package duplicate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ConditionalInvoker implements Function3 {

	public final Function0 check;
	public final Function3 action;

	public ConditionalInvoker(Function0 check, UserSelectionHandler action) {
		this.check = check;
		this.action = action;
	}

	@Override
	public final Object invoke(Object value, Object value2, Object value3) {
		String diaryKey = (String) value;
		Function0 onSuccess = (Function0) value2;
		Function0 onFailure = (Function0) value3;
		// The check runs before the key test, so it is called even when the key is null.
		if (((Boolean) check.invoke()).booleanValue() && diaryKey != null) {
			action.invoke(diaryKey, onSuccess, onFailure);
		} else {
			onFailure.invoke();
		}
		return Unit.INSTANCE;
	}
}
