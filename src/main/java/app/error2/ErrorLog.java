/*
 * Collects error messages grouped by ErrorType and renders them as two JSON arrays. The messages
 * and errorTypes lists are kept index-aligned, so the message text at index i belongs to the type
 * at index i. Both JSON methods also look up this log's key in the static
 * ErrorRegistry.messageCache. A hit adds an extra entry to the output and then removes the cache
 * entry. Whichever of typesJson or messagesJson runs first therefore consumes it, and the other no
 * longer sees it.
 */
package app.error2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public final class ErrorLog {
    /**
     * Parallel to errorTypes: holds one entry per distinct type, which may span several
     * newline-joined messages.
     */
    public final List<String> messages;
    public final List<ErrorType> errorTypes;
    /**
     * Lookup key into ErrorRegistry.messageCache for the JSON methods.
     */
    public String key;

    public ErrorLog() {
        this.messages = new ArrayList<>();
        this.errorTypes = new ArrayList<>();
        this.key = "";
    }

    // Messages of a type already present are appended to that type's entry, one per line.
    public final void addMessage(String message, ErrorType type) {
        List<ErrorType> list = this.errorTypes;
        // The contains check keeps each type at most once. For example, adding "a" as OTHER, then
        // "b" as JS_ERROR, then "c" as OTHER gives messages ["a\nc", "b"] and types [OTHER,
        // JS_ERROR].
        boolean hasType = list.contains(type);
        List<String> list2 = this.messages;
        if (hasType) {
            int index = list.indexOf(type);
            String current = list2.get(index);
            list2.set(index, current + "\n" + message);
        } else {
            list2.add(message);
            list.add(type);
        }
    }

    public final String typesJson() {
        JSONArray jsonArray = new JSONArray();
        for (ErrorType error2 : this.errorTypes) {
            jsonArray.put(error2.name());
        }
        HashMap<String, String> hashMap = ErrorRegistry.messageCache;
        // A key that maps to null counts as absent, so nothing is added or removed.
        if (hashMap.get(this.key) != null) {
            jsonArray.put(ErrorType.JS_ERROR.name());
            hashMap.remove(this.key);
        }
        return jsonArray.toString();
    }

    public final String messagesJson() {
        JSONArray jsonArray = new JSONArray();
        for (String str : this.messages) {
            jsonArray.put(str);
        }
        HashMap<String, String> hashMap = ErrorRegistry.messageCache;
        if (hashMap.get(this.key) != null) {
            // The cached text is appended after this log's own messages, matching the JS_ERROR
            // entry that typesJson appends after its types.
            jsonArray.put(hashMap.get(this.key));
            hashMap.remove(this.key);
        }
        return jsonArray.toString();
    }

    // Shared state keyed by ErrorLog.key; a cached message is consumed once it has been reported.
    public static final class ErrorRegistry {
        public static final HashMap<String, String> messageCache;
        public static final HashMap<String, Boolean> flagCache;

        public ErrorRegistry() {
        }

        static {
            messageCache = new HashMap();
            flagCache = new HashMap();
        }
    }
}
