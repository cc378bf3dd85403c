/*
 * Unchecked Android runtime exception type that only carries a message.
 */
package com.lorvodex.abtest.util

import android.util.AndroidRuntimeException

class ABInvokeWithoutInitial(msg: String) : AndroidRuntimeException(msg)
