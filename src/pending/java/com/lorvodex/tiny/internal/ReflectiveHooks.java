/*
 * Binds two static handles, one returning Void and one Boolean, through ReflectBinder in the
 * static initializer, then exposes applyHook over the first. Because applyHook is a static method
 * of this class, calling it triggers class initialization first, so voidHook is bound before use.
 */
package com.lorvodex.tiny.internal;

// Left: a string-obfuscator runtime (EncodedText/BoundMember/LazyValue/ReflectBinder decode hidden strings at run time); held nowhere, and hidden strings are not decoded here.
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ReflectiveHooks {
    @BoundMember(name = @EncodedText(data = {43, -89, 44}, key = {88, -62}), parameterTypes = @EncodedText(data = {83, 111, 94, 108, 84, 97, 95}, key = {49, 0}), isStatic = true)
    public static LazyValue<Void> voidHook;
    @BoundMember(name = @EncodedText(data = {-67, 4, -77, 27, -65, 25, -69, 42, -80, 15, -115, 14, -86}, key = {-34, 107}), parameterTypes = {@EncodedText(data = {76,
            -114, 65, -115, 75, -128, 64}, key = {46, -31}),
            @EncodedText(data = {-99, 97, -112, 98, -102, 111, -111}, key = {-1, 14})}, isStatic = true)
    public static LazyValue<Boolean> boolFlag;

    static {
        byte[] data = ""
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
        byte[] decoded = CipherHolder.cipher.decode(data, key);
        for (int i = 0; i < 41; i++) {
            // XORs 41 bytes with 0x28, so the decoded array must hold at least 41 bytes.
            decoded[i] ^= 0x28;
        }
        Class<ReflectiveHooks> type = ReflectiveHooks.class;
        Charset charset = StandardCharsets.UTF_8;
        ReflectBinder.bind(type, new String(decoded, charset));
    }

    /**
     * Forwards the receiver and the boolean to voidHook. Whatever the bound member throws reaches
     * the caller unchanged, hence the throws Throwable.
     */
    public static void applyHook(Object receiver, boolean value) throws Throwable {
        voidHook.get(receiver, value);
    }
}
