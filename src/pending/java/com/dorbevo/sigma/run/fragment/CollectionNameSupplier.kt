package com.dorbevo.sigma.run.fragment

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlin.reflect.KClass

class CollectionNameSupplier(
    val collection: KClass<*>,
) : Function0<Any?> {
    override fun invoke(): Any {
        // Resolves the Java class name on every call. Nothing is cached.
        return ComparisonHelper.javaClassOf(this.collection).name
    }
}
