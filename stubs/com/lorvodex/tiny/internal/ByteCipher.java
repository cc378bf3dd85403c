// Stands in for the security SDK's string decoder type (not served; plain stand-in, see ByteSource in TinyInternal.kt).
package com.lorvodex.tiny.internal;

public interface ByteCipher {
    byte[] decode(byte[] source, byte[] key);
}
