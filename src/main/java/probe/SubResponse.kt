/*
 * Mutable holder pairing a name, tag and target with an optional result.
 */
package probe

import app.model.response.BaseResponse

data class SubResponse(
        var name: String = "",
        var tag: String = "",
        var target: String = "",
        var result: BaseResponse? = null)
