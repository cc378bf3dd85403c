package com.dorbevo.sigma.route.fragment

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlin.jvm.internal.Lambda
import reflect.model.ModelClass

/**
 * Resolves the name on every invoke; nothing is cached.
 */
class RouteFragmentNameProvider(val modelClass: ModelClass) : Lambda<String>(0), () -> String {
    override fun invoke() = ComparisonHelper.resolveType(modelClass).name
}
