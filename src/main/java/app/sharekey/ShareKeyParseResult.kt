/*
 * The result of checking a popup: usable content, a redirect-only deeplink, or a validation error.
 */
package app.sharekey

sealed class ShareKeyParseResult {
    data class Valid(val content: ShareKeyPopupContent) : ShareKeyParseResult()
    data class SilentRedirect(val deeplink: String) : ShareKeyParseResult()
    data class Invalid(val reason: ValidationError) : ShareKeyParseResult()
}
