// Stands in for the xhs share SDK's note (the xhssharesdk library, not served): the title, text and
// images a share hands over.
package com.lorvodex.xhssharesdk.model.sharedata

class XhsNote {
    var title: String? = null
    var content: String? = null
    var imageInfo: XhsImageInfo? = null
}
