// Stands in for the OPPO olive editor SDK's (com.oplus.gallery.olive_editor, R8-renamed package qf)
// table of the picture suffixes an OLive photo can be written into. No registry serves that SDK.
package qf

object OLiveMimeTypes {
    /** Suffixes of the still pictures an OLive video can be joined to. */
    @JvmField
    val EXTENSIONs: List<String> = listOf(".jpg", ".jpeg", ".heic", ".JPG", ".JPEG", ".HEIC")
}
