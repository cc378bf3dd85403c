/*
 * Runs "ps --version" in a shell and inspects the trimmed output to answer isRooted. It returns
 * false when there is no text, more than one line, or a single line that both starts with USER and
 * ends with NAME. Any other single line gives true. IO errors leave the output null, so they also
 * give false.
 */
package rootcheck;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import rootcheck.api.RootCheck;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 通过 sh 执行 {@code ps --version}，输出只有 1 行且该行不同时匹配 "USER" 与 "NAME" 时返回 true。
 */
public final class PsUserCheck implements RootCheck {
    @Override
    public final boolean isRooted() {
        String str = null;
        DataOutputStream dataOutputStream = null;
        InputStream inputStream = null;
        try {
            // Commands go to the shell's stdin, and the trailing exit lets waitFor return.
            final Process exec = Runtime.getRuntime().exec("sh");
            dataOutputStream = new DataOutputStream(exec.getOutputStream());
            inputStream = exec.getInputStream();
            dataOutputStream.writeBytes("ps --version\n");
            dataOutputStream.flush();
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            // Output is read only after the shell has ended.
            exec.waitFor();
            if (inputStream.available() > 0) {
                // The first read blocks for one byte, and the buffer is then sized to what remains
                // plus that byte.
                byte first = (byte) inputStream.read();
                byte[] bArr = new byte[inputStream.available() + 1];
                bArr[0] = first;
                inputStream.read(bArr, 1, bArr.length - 1);
                str = StringsKt.trim((CharSequence) new String(bArr, Charsets.UTF_8)).toString();
            }
        } catch (IOException ignored) {
            // 忽略异常
        } catch (InterruptedException e) {
            // Rethrows the interruption unchecked, so callers receive it even though isRooted
            // declares no exception.
            throw sneakyThrow(e);
        } finally {
            if (dataOutputStream != null) {
                try {dataOutputStream.close();} catch (IOException ignored) {}
            }
            if (inputStream != null) {
                try {inputStream.close();} catch (IOException ignored) {}
            }
        }
        boolean isEmpty = true;
        if (str != null && !StringsKt.isBlank(str)) {
            isEmpty = false;
        }
        if (isEmpty) {
            return false;
        }
        // Example: "USER PID NAME" is one line and reaches the header test, while "a\nb" splits
        // into two and returns false.
        List<String> listPs = StringsKt.split(str, new String[]{"\n"}, false, 0);
        if (listPs.isEmpty() || listPs.size() > 1) {
            return false;
        }
        String titleLine = listPs.get(0);
        boolean containsUser   = StringsKt.startsWith(titleLine, "USER", false);
        boolean containsName   = StringsKt.endsWith(titleLine, "NAME", false);
        // The match is case-sensitive: "USER PID NAME" passes both tests and returns false, while
        // "ps: bad option" returns true.
        return !(containsUser && containsName);
    }

    // 不声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
