/*
 * Plain record of key, language and id; id defaults to -1 and both strings start empty.
 */
package com.lorvodex.language

import androidx.annotation.Keep

@Keep
class RollbackItem {

    var key: String = ""
    var language: String = ""
    var id: Int = -1

}
