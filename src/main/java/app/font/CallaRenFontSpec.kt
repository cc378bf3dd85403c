/*
 * Default download address, MD5, SHA-256 and exact byte size that the stored font must match.
 */
package app.font

internal data class CallaRenFontSpec(
    val url: String = "https://fonts.example/fe-platform-file/104101b8324hcffbs0o061qt6lmjoju0007e3dmi244nek",
    val md5: String = "07716d02907fa00ee3fe379bcb3f27e0",
    val sha256: String = "f178cae1188a31e7f5bdb268da9253b32c893aec56e0977118371aaf4cfc90f6",
    val byteSize: Long = 8785564,
)
