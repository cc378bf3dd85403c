package com.lorvodex.library.videoedit.callback

/**
 * Listener that RECapture hands to the native capture engine for live photo captures; no project code calls it back.
 */
interface IXavCaptureLivePhotoListener
