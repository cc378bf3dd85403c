/*
 * Builds androidx trace section names from a prefix plus optional name-value details and opens the
 * section with Trace.beginSection.
 */
package trace;

import android.text.TextUtils;

import androidx.tracing.Trace;

import java.util.ArrayList;
import java.util.List;

public final class TraceUtils {
    /**
     * enabled is a constant false, so begin() always uses the bare prefix.
     */
    public static final Boolean enabled = Boolean.FALSE;

    public static abstract class TraceBuilder {
    }

    public static final class SectionBuilder extends TraceBuilder {
        public final String prefix;
        public final List<String> parts = new ArrayList<>();

        public SectionBuilder(String prefix) {
            this.prefix = prefix;
        }

        /**
         * Each part is the name directly followed by the value, e.g. addInt(3, "w") stores "w3".
         * The return type TraceBuilder declares no methods, so chaining needs a SectionBuilder
         * reference.
         */
        public final TraceBuilder addInt(int value, String name) {
            this.parts.add(name + "" + value);
            return this;
        }

        public final TraceBuilder addObject(Object value, String name) {
            this.parts.add(name + "" + value);
            return this;
        }

        /**
         * With enabled true, prefix "decode" and parts w3 and h4 give "decode (w3, h4)". The
         * section stays open until Trace.endSection on the same thread.
         */
        public final void begin() {
            String suffix;
            StringBuilder sb = new StringBuilder();
            sb.append(this.prefix);
            if (TraceUtils.enabled.booleanValue()) {
                List<String> list = this.parts;
                if (!list.isEmpty()) {
                    StringBuilder details = new StringBuilder();
                    details.append(" (");
                    details.append(TextUtils.join(", ", list));
                    details.append(")");
                    suffix = details.toString();
                } else {
                    suffix = "";
                }
            } else {
                suffix = "";
            }
            sb.append(suffix);
            Trace.beginSection(sb.toString());
        }
    }
}
