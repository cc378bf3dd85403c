package app.api

import app.elvaro.ElvaRoHelper

/**
 * Returns the ElvaRoHelper object itself, so every call yields the same instance.
 */
object ResourceProvider : () -> ElvaRoHelper {
    override fun invoke(): ElvaRoHelper {
        return ElvaRoHelper
    }
}
