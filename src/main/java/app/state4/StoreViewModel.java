/*
 * View model exposing a store that a provider creates lazily on first access.
 */
package app.state4;

import viewmodel.BaseViewModel;
import app.response.LazyValueProvider;

public final class StoreViewModel extends BaseViewModel {

	public final kotlin.Lazy<Object> store;

	public StoreViewModel(){
		LazyValueProvider provider = new LazyValueProvider(21);
		store = kotlin.LazyKt.lazy(provider);
	}
}
