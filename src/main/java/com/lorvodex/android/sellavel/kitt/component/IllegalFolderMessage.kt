/*
 * Builds the error text for a missing image-assets folder lazily, naming the file.
 */
package com.lorvodex.android.sellavel.kitt.component

import java.io.File

class IllegalFolderMessage(
    private val file: File
) : () -> Any {

    override fun invoke(): Any = "lottie imageAssetsFolder is illegal, $file does not exists"
}
