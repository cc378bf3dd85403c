/*
 * Holds one lazily created VssShrinker and a mutable shrink threshold that starts at 0.
 */
package com.lorvodex.scalpel.memory.shrinker

object ShrinkerHolder {

    val shrinker by lazy {
        VssShrinker()
    }

    var shrinkThreshold: Float = 0f

}
