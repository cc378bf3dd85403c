/*
 * Holds three static Integer values bound lazily by ReflectBinder. Each value is identified by a
 * member name stored as encoded bytes in its annotation. The static initializer decodes a
 * descriptor string and binds it to this class, and class initialization guarantees this runs
 * before any of the fields is first read.
 */
package com.lorvodex.tiny.internal;

// Left: a string-obfuscator runtime (EncodedText/BoundMember/LazyValue/ReflectBinder decode hidden strings at run time); held nowhere, and hidden strings are not decoded here.
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConstantIds {
    @BoundMember(name = @EncodedText(data = {-83, 97, -66}, key = {-54, 4}), parameterTypes = {}, isStatic = true)
    public static LazyValue<Integer> primaryInt;
    @BoundMember(name = @EncodedText(data = {-75, 32, -78, 55, -76, 40, -76, 43, -91, 4, -65, 33, -106, 32, -91}, key = {-47, 69}), parameterTypes = {}, isStatic = true)
    public static LazyValue<Integer> secondaryInt;
    @BoundMember(name = @EncodedText(data = {1, 18, 18, 54, 8, 19, 47, 25, 5, 5, 3, 26, 3, 25, 18}, key = {102, 119}), parameterTypes = {}, isStatic = true)
    public static LazyValue<Integer> tertiaryInt;

    static {
        byte[] data = ""
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
        byte[] decoded = CipherHolder.cipher.decode(data, key);
        // XORs the first 41 decoded bytes with 0x6b; a shorter array would throw
        // ArrayIndexOutOfBoundsException during class initialization.
        for (int i = 0; i < 41; i++) {
            decoded[i] ^= 0x6b;
        }
        Class<ConstantIds> type = ConstantIds.class;
        Charset charset = StandardCharsets.UTF_8;
        ReflectBinder.bind(type, new String(decoded, charset));
    }
}
