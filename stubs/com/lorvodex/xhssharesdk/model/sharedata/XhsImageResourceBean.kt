// Stands in for the xhs share SDK's image resource (the xhssharesdk library, not served): one local image file.
package com.lorvodex.xhssharesdk.model.sharedata

import java.io.File

class XhsImageResourceBean(val file: File)
