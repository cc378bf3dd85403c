package com.dorbevo.sigma.monthlyreport

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import reflect.ClassReference

class FragmentClassNameLambda(val kClass: ClassReference) : () -> String {
    /**
     * Returns the fully qualified Java class name, resolved again on every call.
     */
    override fun invoke(): String = ComparisonHelper.toJavaClass(kClass).name
}
