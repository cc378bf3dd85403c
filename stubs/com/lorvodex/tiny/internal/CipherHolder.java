// Stands in for the security SDK's shared decoder (not served; plain stand-in): it decodes through ByteSource,
// which answers a zeroed array of the source's length (no decoding here).
package com.lorvodex.tiny.internal;

public final class CipherHolder {
    public static final ByteCipher cipher = (source, key) -> ByteSource.INSTANCE.decode(source, key);

    private CipherHolder() {
    }
}
