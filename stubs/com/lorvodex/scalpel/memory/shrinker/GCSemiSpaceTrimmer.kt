// Stand-in for the Scalpel memory SDK's semi-space trimmer (com.lorvodex.scalpel), which no registry
// serves: the real one shrinks the ART semi-space through its native library, which can't load here.
// So it reports itself incompatible, and install() does nothing and reports failure.
package com.lorvodex.scalpel.memory.shrinker

object GCSemiSpaceTrimmer {

    /** Whether the trimmer can run on this runtime; never without the native library. */
    @JvmStatic
    fun isCompatible(): Boolean = false

    /** Installs the trimmer; false, as nothing can be installed without the native library. */
    @JvmStatic
    fun install(): Boolean = false
}
