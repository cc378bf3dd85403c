/*
 * Holds a mutable list of RollbackItem entries; @Keep stops shrinkers renaming or removing it.
 */
package com.lorvodex.language

import androidx.annotation.Keep

@Keep
class MutilLanguageConfig {

    var rollbackList = ArrayList<RollbackItem>()

}
