package app.state4;

import app.base.BaseViewModel;
import app.lazy.LazyValue;
import app.response.LazyValueProvider;

public final class StoreViewModel extends BaseViewModel {

	public final LazyValue store;

	public StoreViewModel(){
		LazyValueProvider provider = new LazyValueProvider(21);
		// Assigned once per view model instance and never replaced.
		store = new LazyValue<>(provider);
	}
}
