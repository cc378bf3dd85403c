/*
 * Holds one static handle bound lazily by ReflectBinder. Its member name and parameter type are
 * encoded bytes in the annotation. The static initializer decodes a descriptor and binds it, so
 * the handle is bound by the time code outside the class can read it.
 */
package com.lorvodex.tiny.internal;

// Left: a string-obfuscator runtime (EncodedText/BoundMember/LazyValue/ReflectBinder decode hidden strings at run time); held nowhere, and hidden strings are not decoded here.
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReflectionHandles {
    @BoundMember(name = @EncodedText(data = {50, -71, 52, -86, 37, -82, 23, -71, 62, -90, 1, -86, 35, -88, 52, -89}, key = {81, -53}), parameterTypes = @EncodedText(data = {-125,
            -111, -122, -115, -115, -106, -122, -47, -115, -116, -52, -81, -125, -115, -127, -102, -114}, key = {-30, -1}), isStatic = true)
    public static LazyValue<Object> objectHook;

    static {
        byte[] data = ""
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
        byte[] decoded = CipherHolder.cipher.decode(data, key);
        // Only the first 29 decoded bytes are XORed with 0x65, so the array must hold at least 29
        // bytes.
        for (int i = 0; i < 29; i++) {
            decoded[i] ^= 0x65;
        }
        Class<ReflectionHandles> type = ReflectionHandles.class;
        Charset charset = StandardCharsets.UTF_8;
        ReflectBinder.bind(type, new String(decoded, charset));
    }
}
