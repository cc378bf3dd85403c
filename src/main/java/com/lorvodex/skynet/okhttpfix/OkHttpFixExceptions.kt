package com.lorvodex.skynet.okhttpfix

import java.io.IOException

/*
 * Unchecked exceptions thrown inside OkHttp, rethrown as IOExceptions so that a call's error
 * path handles them; each keeps the original exception as its cause.
 */

/** A NullPointerException with the message "ssl == null". */
class XYSSLEqualsNullNpeIOException(message: String, cause: Throwable) : IOException(message, cause)

/** Any other NullPointerException. */
class XYUnknownNpeIOException(message: String, cause: Throwable) : IOException(message, cause)

/** An IllegalArgumentException from reading the public suffix list (publicsuffixes.gz). */
class XYPSRIllegalArgumentIOException(message: String, cause: Throwable) : IOException(message, cause)

/** Any other IllegalArgumentException. */
class XYUnknownIllegalArgumentIOException(message: String, cause: Throwable) : IOException(message, cause)

/** An IllegalStateException for a port out of range. */
class XYPortInvalidIllegalStateIOException(message: String, cause: Throwable) : IOException(message, cause)

/** Any other IllegalStateException. */
class XYUnknownIllegalStateIOException(message: String, cause: Throwable) : IOException(message, cause)

/** Any other RuntimeException. */
class XYUnknownRuntimeIOException(message: String, cause: Throwable) : IOException(message, cause)
