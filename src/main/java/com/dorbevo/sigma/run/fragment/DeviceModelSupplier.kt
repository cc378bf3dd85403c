/*
 * Returns the JVM class name of kClass each time it is invoked.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class DeviceModelSupplier(val kClass: KClass<*>) :
    Function0<String> {
    override fun invoke(): String {
        return kClass.java.name
    }
}
