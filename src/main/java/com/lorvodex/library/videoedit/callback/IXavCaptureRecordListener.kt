package com.lorvodex.library.videoedit.callback

/**
 * Listener that RECapture hands to the native capture engine for recording events; no project code calls it back.
 */
interface IXavCaptureRecordListener
