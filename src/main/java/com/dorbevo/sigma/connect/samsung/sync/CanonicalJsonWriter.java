/*
 * Writes a Gson JsonElement as a deterministic JSON string into the caller's StringBuilder,
 * recursing through objects and arrays. Object entries come out in key order and numbers pass
 * through BigDecimal. Two trees with the same data but a different key order or numeric scale
 * therefore print identically.
 */
package com.dorbevo.sigma.connect.samsung.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public final class CanonicalJsonWriter {
    // Writes the element as JSON with object keys sorted and numbers without trailing zeros
    public static final void appendCanonical(StringBuilder sb, JsonElement element) {
        // One counter serves whichever container branch runs. It only decides whether a comma goes
        // before the next member.
        int index = 0;
        if (element.isJsonNull()) {
            sb.append("null");
        } else if (element.isJsonObject()) {
            sb.append('{');
            // Entries are copied into a new list sorted by key with compareValues, which is
            // natural String order. The source object itself is not reordered.
            Iterator it = CollectionsKt.sortedWith((Iterable) element.getAsJsonObject().entrySet(), new Comparator() {
                @Override // java.util.Comparator
                public final int compare(Object first, Object second) {
                    return ComparisonsKt.compareValues((String) ((Map.Entry) first).getKey(), (String) ((Map.Entry) second).getKey());
                }
            }).iterator();
            while (it.hasNext()) {
                int nextIndex = index + 1;
                // index goes negative only after the int counter wraps past Integer.MAX_VALUE. The
                // walk then aborts instead of writing wrong separators.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Map.Entry entry = (Map.Entry) it.next();
                if (index > 0) {
                    sb.append(',');
                }
                // Wrapping the key in a JsonPrimitive produces a quoted, escaped JSON string
                // literal.
                sb.append(new JsonPrimitive((String) entry.getKey()).toString());
                sb.append(':');
                appendCanonical(sb, (JsonElement) entry.getValue());
                index = nextIndex;
            }
            sb.append('}');
        } else if (element.isJsonArray()) {
            sb.append('[');
            // Array elements keep their original order; only object keys are sorted.
            Iterator<JsonElement> arrayIterator = element.getAsJsonArray().iterator();
            while (arrayIterator.hasNext()) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                JsonElement item = arrayIterator.next();
                if (index > 0) {
                    sb.append(',');
                }
                appendCanonical(sb, item);
                index = nextIndex;
            }
            sb.append(']');
        } else if (element.getAsJsonPrimitive().isNumber()) {
            // Example: 1.50 prints as 1.5 and 100 as 1E+2. stripTrailingZeros drops the scale, and
            // toString may then switch to exponent form.
            sb.append(element.getAsBigDecimal().stripTrailingZeros().toString());
        } else {
            // The remaining primitives are strings and booleans, written by Gson's own toString
            // with string escaping.
            sb.append(element.toString());
        }
    }
}
