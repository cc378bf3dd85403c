/*
 * Runs "ps --version" in a shell and reports rooted only when the trimmed output is a single line
 * that starts with USER and ends with NAME. Failing to start the shell or write to it, an
 * interrupted wait, blank output and multi-line output all return false. On every path after the
 * commands are written, both streams are closed. An interrupted wait also restores the interrupt
 * flag and destroys the process.
 */
package rootcheck;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import rootcheck.api.RootCheck;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

/**
 * 通过 sh 执行 {@code ps --version}，输出只有 1 行且该行同时匹配 "USER" 与 "NAME" 时返回 true；
 * 执行失败或被中断时返回 false。
 */
public final class PsUserCheckFallback implements RootCheck {

    @Override
    public boolean isRooted() {
        boolean isRoot = false;

        Process process;
        DataOutputStream os;
        InputStream inputStream;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            inputStream = process.getInputStream();
            os.writeBytes("ps --version\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
        } catch (IOException e) {
            // Failing to start the shell or to write to it yields false.
            return false;
        }

        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            try {
                os.close();
            } catch (IOException ignored) {

            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
            // Ends the shell, since its exit was never awaited.
            process.destroy();
            return false;
        }

        String ret = null;
        try {
            // A null stream is treated as no output.
            int available = inputStream == null ? 0 : inputStream.available();
            if (available > 0) {
                // The first read blocks for one byte, and the buffer holds it plus the bytes
                // available at that point.
                byte first = (byte) inputStream.read();
                byte[] buffer = new byte[inputStream.available() + 1];
                buffer[0] = first;
                inputStream.read(buffer, 1, buffer.length - 1);
                Charset charset = Charsets.UTF_8;
                ret = new String(buffer, charset);
                ret = StringsKt.trim((CharSequence) ret).toString();
            }
        } catch (IOException ignored) {

        } finally {
            try {
                os.close();
            } catch (IOException ignored) {

            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {

                }
            }
        }

        // Null means nothing was read or reading failed; either way the answer is false.
        boolean isNull = ret == null || StringsKt.isBlank(ret);
        if (isNull) {
            return false;
        }

        List<String> extractXmlLabContents = StringsKt.split(ret, new String[]{"\n"}, false, 0);
        // Example: "USER PID NAME" splits into one element and goes on, while "a\nb" has two and
        // returns false.
        boolean listH = extractXmlLabContents.size() <= 1;
        if (extractXmlLabContents.isEmpty() || !listH) {
            return false;
        }

        String targetStr = extractXmlLabContents.get(0);
        boolean containU = StringsKt.startsWith(targetStr, "USER", false);
        boolean containN = StringsKt.endsWith(targetStr, "NAME", false);
        // Matching is case-sensitive, so "USER PID NAME" gives true and "user pid name" gives
        // false. For the same single line this is the opposite of PsUserCheck's result.
        isRoot = containU && containN;
        return isRoot;
    }
}
