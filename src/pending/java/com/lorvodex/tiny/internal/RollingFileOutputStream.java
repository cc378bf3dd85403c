package com.lorvodex.tiny.internal;

// Left: a string-obfuscator runtime (EncodedText/BoundMember/LazyValue/ReflectBinder decode hidden strings at run time); held nowhere, and hidden strings are not decoded here.
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * An OutputStream over a RandomAccessFile that rotates files through openNextFile. A rotation
 * derives a base name from the current file's name, builds a numbered sibling path, and closes the
 * current handle. It then hands the current and new files to CacheKeys.createKey and reopens a
 * fresh RandomAccessFile at the original path. write(byte[], int, int) decides from offset whether
 * to rotate before writing. Every method that catches a Throwable rethrows it unchanged through
 * sneakyThrow.
 */
public class RollingFileOutputStream extends OutputStream implements PositionedStream {

    /**
     * Current handle; replaced on each successful rotation. close() closes it without clearing the
     * field.
     */
    public RandomAccessFile randomAccessFile;
    /**
     * Path of the file being written. It is temporarily read for naming during rotation and then
     * set back to the same path string.
     */
    public File path;
    /**
     * Count of completed rotations. It is incremented only at the very end of openNextFile, so a
     * rotation that throws reuses the same number next time.
     */
    public int writeCount;
    /**
     * Signed position marker read by write(byte[], int, int): non-negative means rotate first,
     * negative means append within the current file.
     */
    public long offset;

    @Override
    public long getPosition() throws IOException {
        try {
            RandomAccessFile fileHandle = this.randomAccessFile;
            return RandomAccessCalls.length.get(fileHandle).longValue();
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final void openNextFile() throws IOException {
        try {
            File parent = this.path;
            LazyValue<String> nameKey = CacheKeys.nameKey;
            int i = 0;
            // Reads the name of path through CacheKeys.nameKey. If StringChecks rejects it, a
            // DecodeException is thrown before any file is touched.
            String baseName = nameKey.get(parent);
            if (!StringChecks.isValid(baseName)) {
                byte[] data = ""
                        .getBytes(StandardCharsets.ISO_8859_1);
                byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
                byte[] decoded = CipherHolder.cipher.decode(data, key);
                for (; i < 62; i++) {
                    decoded[i] ^= 0x71;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = new String(decoded, charset);
                throw new DecodeException(message);
            }
            // The decoded marker is compared with the whole base name. Only on an exact match is
            // the name cut after the first separator. The start is indexOf + 1, so a separator at
            // index 3 keeps the text from index 4, and a missing separator (-1) gives 0 and keeps
            // the whole name.
            byte[] data = ""
                    .getBytes(StandardCharsets.ISO_8859_1);
            byte[] key = "".getBytes(StandardCharsets.ISO_8859_1);
            ByteCipher cipher = CipherHolder.cipher;
            byte[] marker = cipher.decode(data, key);
            marker[7] += 95;
            marker[0] ^= 0x5f;
            marker[9] += 117;
            marker[12] ^= 0xffffff8b;
            int markerAt4 = marker[4] & 0xff;
            marker[4] = (byte) (markerAt4 >>> 2 | markerAt4 << 6);
            int markerAt8 = marker[8] & 0xff;
            marker[8] = (byte) (markerAt8 >>> 2 | markerAt8 << 6);
            marker[10] ^= 0xffffffef;
            marker[3] ^= 0xffffff96;
            marker[11] ^= 0xffffffef;
            marker[2] -= 17;
            int markerAt13 = marker[13] & 0xff;
            marker[13] = (byte) (markerAt13 << 3 | markerAt13 >>> 5);
            marker[1] ^= 0xffffff96;
            int markerAt6 = marker[6] & 0xff;
            marker[6] = (byte) (markerAt6 << 2 | markerAt6 >>> 6);
            marker[5] += 106;
            Charset charset = StandardCharsets.UTF_8;
            if (StringBytesUtil.contentEquals((Object) baseName, (CharSequence) StringResolver.resolve(new String(marker, charset)))) {
                byte[] separatorBytes = cipher.decode(""
                        .getBytes(StandardCharsets.ISO_8859_1), "".getBytes(StandardCharsets.ISO_8859_1));
                int separatorAt11 = separatorBytes[11] & 0xff;
                separatorBytes[11] = (byte) (separatorAt11 >>> 7 | separatorAt11 << 1);
                separatorBytes[1] ^= 0xffffff9f;
                separatorBytes[9] ^= 0x73;
                separatorBytes[7] -= 115;
                separatorBytes[12] -= 55;
                int separatorAt6 = separatorBytes[6] & 0xff;
                separatorBytes[6] = (byte) (separatorAt6 >>> 4 | separatorAt6 << 4);
                separatorBytes[4] ^= 0x73;
                separatorBytes[8] += 103;
                separatorBytes[3] ^= 0x67;
                int separatorAt0 = separatorBytes[0] & 0xff;
                separatorBytes[0] = (byte) (separatorAt0 << 7 | separatorAt0 >>> 1);
                separatorBytes[5] ^= 0x37;
                int separatorAt10 = separatorBytes[10] & 0xff;
                separatorBytes[10] = (byte) (separatorAt10 << 6 | separatorAt10 >>> 2);
                separatorBytes[2] -= 97;
                separatorBytes[13] ^= 0xffffff9f;
                Charset separatorCharset = StandardCharsets.UTF_8;
                String separator = StringResolver.resolve(new String(separatorBytes, separatorCharset));
                int baseNameStartPos = StringBytesUtil.indexOf.get(baseName, separator).intValue() + 1;
                baseName = StringBytesUtil.slicer.get(baseName, baseNameStartPos);
            }
            // If the base name equals the decoded suffix, it is cut to the text before the first
            // occurrence of the end marker.
            byte[] suffixBytes = cipher.decode("".getBytes(StandardCharsets.ISO_8859_1),
                    "".getBytes(StandardCharsets.ISO_8859_1));
            suffixBytes[0] ^= 0x25;
            suffixBytes[2] ^= 0x34;
            suffixBytes[1] += 115;
            suffixBytes[3] -= 32;
            Charset suffixCharset = StandardCharsets.UTF_8;
            if (StringBytesUtil.contentEquals(baseName, new String(suffixBytes, suffixCharset))) {
                byte[] endBytes = cipher.decode("".getBytes(StandardCharsets.ISO_8859_1),
                        "".getBytes(StandardCharsets.ISO_8859_1));
                endBytes[0] ^= 0xfffffff0;
                Charset endCharset = StandardCharsets.UTF_8;
                String end = new String(endBytes, endCharset);
                baseName = StringBytesUtil.substring(baseName, 0, StringBytesUtil.indexOf.get(baseName, end).intValue());
            }
            // Saved before path is reassigned, so the stream can reopen the same location at the
            // end.
            String currentPath = CacheKeys.keyOf(this.path);
            File current = this.path;
            String prefix;
            // With no parent from contentKey, the prefix stays empty and the new path is relative.
            // Otherwise it is the parent followed by a decoded divider.
            if (CacheKeys.contentKey.get(current) == null) {
                prefix = "";
            } else {
                StringBuilder builder = new StringBuilder();
                File source = this.path;
                StringBuilder withParent = StringBuilders.append(builder, CacheKeys.contentKey.get(source));
                byte[] dividerBytes = cipher.decode("".getBytes(StandardCharsets.ISO_8859_1),
                        "".getBytes(StandardCharsets.ISO_8859_1));
                dividerBytes[1] -= 98;
                int dividerAt8 = dividerBytes[8] & 0xff;
                dividerBytes[8] = (byte) (dividerAt8 >>> 1 | dividerAt8 << 7);
                dividerBytes[13] += 111;
                dividerBytes[0] ^= 0xfffffffc;
                int dividerAt10 = dividerBytes[10] & 0xff;
                dividerBytes[10] = (byte) (dividerAt10 << 4 | dividerAt10 >>> 4);
                dividerBytes[9] ^= 0xffffff91;
                dividerBytes[12] ^= 0x4f;
                dividerBytes[3] ^= 0x62;
                int dividerAt4 = dividerBytes[4] & 0xff;
                dividerBytes[4] = (byte) (dividerAt4 >>> 7 | dividerAt4 << 1);
                dividerBytes[6] ^= 0x62;
                dividerBytes[5] -= 4;
                int dividerAt11 = dividerBytes[11] & 0xff;
                dividerBytes[11] = (byte) (dividerAt11 >>> 4 | dividerAt11 << 4);
                dividerBytes[7] += 79;
                dividerBytes[2] ^= 0xfffffffc;
                Charset dividerCharset = StandardCharsets.UTF_8;
                prefix = ActivityHooks.finish(StringBuilders.append(withParent, StringResolver.resolve(new String(dividerBytes, dividerCharset))));
            }
            StringBuilder versionBuilder = new StringBuilder();
            byte[] versionBytes = cipher.decode("".getBytes(StandardCharsets.ISO_8859_1),
                    "".getBytes(StandardCharsets.ISO_8859_1));
            versionBytes[2] ^= 0x4b;
            versionBytes[0] -= 102;
            versionBytes[1] ^= 0xffffffe1;
            Charset versionCharset = StandardCharsets.UTF_8;
            // The number is writeCount + 1, so the first rotation yields 1. For writeCount 9 and
            // above, that is numbers 10 and up, a different decoded lead text replaces the first.
            String version = ActivityHooks.finish(StringBuilders.append(StringBuilders.append(versionBuilder, new String(versionBytes, versionCharset)), writeCount + 1));
            if (writeCount >= 9) {
                StringBuilder wideBuilder = new StringBuilder();
                byte[] wideBytes = cipher.decode("".getBytes(StandardCharsets.ISO_8859_1),
                        "".getBytes(StandardCharsets.ISO_8859_1));
                wideBytes[0] ^= 0x6b;
                wideBytes[1] ^= 0xd;
                Charset wideCharset = StandardCharsets.UTF_8;
                version = ActivityHooks.finish(StringBuilders.append(StringBuilders.append(wideBuilder, new String(wideBytes, wideCharset)), writeCount + 1));
            }
            String nextPath = ActivityHooks.finish(StringBuilders.append(StringBuilders.append(StringBuilders.append(new StringBuilder(), prefix), baseName), version));
            File newFile = new File(nextPath);
            // The old handle is closed here, before the existence and createKey checks. If either
            // check throws, randomAccessFile still refers to a closed file.
            BorderDrawable.closeQuietly(this.randomAccessFile);
            // A target that CacheKeys.isPresent reports as existing aborts the rotation with an
            // IOException whose message includes that file's name, so an existing numbered file is
            // not reused.
            if (CacheKeys.isPresent(newFile)) {
                StringBuilder messageBuilder = new StringBuilder();
                byte[] headBytes = cipher.decode(""
                        .getBytes(StandardCharsets.ISO_8859_1), "".getBytes(StandardCharsets.ISO_8859_1));
                headBytes[1] ^= 0x49;
                headBytes[0] ^= 0xffffffe4;
                headBytes[6] -= 28;
                int headAt5 = headBytes[5] & 0xff;
                headBytes[5] = (byte) (headAt5 >>> 4 | headAt5 << 4);
                headBytes[2] ^= 0xb;
                headBytes[4] -= 11;
                headBytes[9] -= 73;
                int headAt10 = headBytes[10] & 0xff;
                headBytes[10] = (byte) (headAt10 >>> 2 | headAt10 << 6);
                int headAt3 = headBytes[3] & 0xff;
                headBytes[3] = (byte) (headAt3 >>> 1 | headAt3 << 7);
                headBytes[8] += 88;
                headBytes[11] ^= 0x58;
                int headAt7 = headBytes[7] & 0xff;
                headBytes[7] = (byte) (headAt7 >>> 5 | headAt7 << 3);
                Charset headCharset = StandardCharsets.UTF_8;
                StringBuilder withName = StringBuilders.append(StringBuilders.append(messageBuilder, new String(headBytes, headCharset)), CacheKeys.nameKey.get(newFile));
                byte[] tailBytes = cipher.decode(""
                        .getBytes(StandardCharsets.ISO_8859_1), "".getBytes(StandardCharsets.ISO_8859_1));
                for (int k = 0; k < 65; k++) {
                    tailBytes[k] ^= 0x49;
                }
                Charset tailCharset = StandardCharsets.UTF_8;
                String message = ActivityHooks.finish(StringBuilders.append(withName, new String(tailBytes, tailCharset)));
                throw new IOException(message);
            }
            File source = this.path;
            LazyValue<Boolean> createKey = CacheKeys.createKey;
            Object[] args = new Object[1];
            int j = 0;
            args[0] = newFile;
            // createKey is called with the current file as receiver and the new file as its single
            // argument. A false result aborts with an IOException.
            if (!createKey.get(source, args).booleanValue()) {
                byte[] failureBytes = cipher.decode(""
                        .getBytes(StandardCharsets.ISO_8859_1), "".getBytes(StandardCharsets.ISO_8859_1));
                for (; j < 38; j++) {
                    failureBytes[j] ^= 0x2b;
                }
                Charset failureCharset = StandardCharsets.UTF_8;
                String message = new String(failureBytes, failureCharset);
                throw new IOException(message);
            }
            // path is restored from the saved string and reopened in FileModes.readWrite mode.
            // writeCount is incremented only after the reopen succeeds.
            this.path = new File(currentPath);
            File reopened = this.path;
            String mode = FileModes.readWrite.value;
            this.randomAccessFile = new RandomAccessFile(reopened, mode);
            writeCount++;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public void write(int i) throws IOException {
        // Wraps the single low byte of i in a one-element array.
        StreamCalls.write(this, new byte[]{(byte) i});
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        // A null array throws NullPointerException at bytes.length before anything is written.
        StreamCalls.writeRange(this, bytes, 0, bytes.length);
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        // A zero or negative length writes nothing and does not rotate.
        if (len <= 0) {
            return;
        }
        long current = this.offset;
        // A non-negative offset rotates first and then writes, and offset becomes len. With a
        // negative offset, offset -10 and len 4 gives -6 and the write proceeds, while len 12
        // gives 2, which is past 0, so it throws.
        if (current >= 0L) {
            openNextFile();
            RejectReason.writeBytes(randomAccessFile, bytes, off, len);
            this.offset = len;
        } else {
            long length = len;
            // the write would pass the end of the current segment
            if (current + length > 0L) {
                throw null;
            }
            RejectReason.writeBytes(randomAccessFile, bytes, off, len);
            this.offset += length;
        }
    }

    @Override
    public int getWriteCount() {
        // Number of rotations that completed.
        return writeCount;
    }

    @Override
    public void close() throws IOException {
        BorderDrawable.closeQuietly(randomAccessFile);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
