/*
 * Gives each RnSession two ids, each a per-process random hex string plus a three-digit hex
 * counter suffix: id takes its suffix from instanceCounter, and defaultId from globalCounter via
 * IdGenerator.generateId(). Both counters are static, so suffixes run on across all instances in
 * the process and wrap from fff back to 000. SESSIONS is a shared registry that findById scans by
 * the numeric sessionId.
 */
package app.firstscreen;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class RnSession {
    public long sessionId;
    public String id = "";  // processUuid + 实例计数的后3位十六进制
    public String defaultId = "";  // processUuid + 全局计数的后3位十六进制

    public static final class IdGenerator {
        // 返回生成的 Id = processUuid + 全局计数的后3位十六进制
        public static String generateId() {
            AtomicLong globalCounter = RnSession.globalCounter;
            // The reset happens before getAndIncrement: at 4095 the call returns 4095 ("fff") and
            // leaves 4096, and the next call resets to 0 and returns "000", so suffixes cycle
            // through 4096 values.
            if (globalCounter.get() > 4095) {
                globalCounter.set(0);
            }
            String processUuid = RnSession.processUuid;
            String hex = Long.toHexString(globalCounter.getAndIncrement());
            String newId;

            if (hex.length() == 3) {
                newId = hex;
            } else {
                // Shorter hex strings are left-padded to three digits: "a" becomes "000a", and its
                // last three characters give "00a".
                String padded = "000".concat(hex);
                newId = padded.substring(padded.length() - 3, padded.length());
            }
            String joined = processUuid + newId;
            String id = null;

            if (joined != null) {
                id = joined;
            } else {
                id = "";
            }
            return id;
        }

        public static RnSession findById(Long id) {
            RnSession found = null;
            if (id != null) {
                Iterator<RnSession> iterator = RnSession.SESSIONS.values().iterator();
                // Iterator匹配
                while (iterator.hasNext()) {
                    RnSession session = iterator.next();
                    // The first match in the map's iteration order wins; a session whose sessionId
                    // was never set holds 0 and so matches findById(0L).
                    if (session.sessionId == id.longValue()) {
                        found = session;
                        break;
                    }
                }
            }
            return found;
        }
    }

    public static final AtomicLong globalCounter = new AtomicLong(0L);
    public static final AtomicLong instanceCounter = new AtomicLong(0L);
    /**
     * 进程级别的uuid用来记录进程标识
     */
    public static final String processUuid = kotlin.text.StringsKt.replace(UUID.randomUUID().toString(), "-", "", false);
    /**
     * 已登记的会话
     */
    public static final ConcurrentHashMap<String, RnSession> SESSIONS = new ConcurrentHashMap<String, RnSession>();

    public RnSession() {
        id = "";
        defaultId = "";
        PageType pageType = PageType.XHS_WEBVIEW_PAGE;
        AtomicLong instanceCounter = RnSession.instanceCounter;
        if (instanceCounter.get() > 4095) {
            instanceCounter.set(0);
        }
        // Same wrap and padding as generateId(), but on instanceCounter, so id and defaultId
        // suffixes advance independently.
        String hex = Long.toHexString(instanceCounter.getAndIncrement());
        String newId = null;

        if (hex.length() == 3) {
            newId = hex;
        } else {
            String padded = "000".concat(hex);
            newId = padded.substring(padded.length() - 3, padded.length());
        }
        String joined = processUuid + newId;
        String rnInstrumentationId = null;

        if (joined != null) {
            rnInstrumentationId = joined;
        } else {
            rnInstrumentationId = "";
        }

        this.id = rnInstrumentationId;
        this.defaultId = RnSession.IdGenerator.generateId();
    }
}
