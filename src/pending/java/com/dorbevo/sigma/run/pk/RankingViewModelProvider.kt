package com.dorbevo.sigma.run.pk

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.Mavericks
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import app.school4.SchoolRankingViewModel as SchoolDailyRankingViewModel
import delegates.ViewModelDelegateProvider
import kotlin.reflect.KProperty
import kotlin.reflect.KClass

@Suppress("unused")
class RankingViewModelProvider(private val modelClass: KClass<*>, private val stateFactory: Function1<Any, SchoolDailyRankingViewModel>, private val viewModelClass: KClass<*>) :
    ViewModelDelegateProvider<Fragment, SchoolDailyRankingViewModel>() {
    /**
     * Returns a Lazy backed by stateFactory. That factory calls requireActivity, so the property
     * must be read only while the fragment is attached.
     */
    override operator fun provideDelegate(thisRef: Fragment, property: KProperty<*>): Lazy<SchoolDailyRankingViewModel> {
        val fragment = thisRef
        val k = Mavericks.viewModelDelegateFactory
        ViewModelNameSupplierB(viewModelClass)
        SchoolDailyRankingState::class

        return k.createLazyViewModel(fragment, stateFactory)
    }
}
