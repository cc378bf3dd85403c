package com.lorvodex.library.videoedit.callback

/**
 * Listener that RECapture hands to the native capture engine for taken pictures; no project code calls it back.
 */
interface IXavCaptureTakePictureListener
