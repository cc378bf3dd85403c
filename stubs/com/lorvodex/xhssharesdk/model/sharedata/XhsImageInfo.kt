// Stands in for the xhs share SDK's image list (the xhssharesdk library, not served).
package com.lorvodex.xhssharesdk.model.sharedata

class XhsImageInfo(val images: List<XhsImageResourceBean>)
