/*
 * Holds a shared conversation glossary and two queues of callbacks waiting on it: one waits for a
 * description looked up by tag, the other for the full key list. Each notify method takes a
 * snapshot of its queue and clears it under that queue's lock, then invokes the callbacks outside
 * the lock. A callback added while notifying therefore waits for the next round. collectAll
 * flattens every item's keys into a de-duplicated list. findTitleByTag returns the desc of the
 * first item that has a key equal to the tag, ignoring case.
 */
package app.evnorex;

import app.chat.GlossaryItem;


import kotlin.text.StringsKt;


import kotlin.Pair;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ConversationRegistry {

    public static volatile boolean loaded = false;
    public static volatile List<String> conversationIds = null;
    public static volatile List<GlossaryItem> conversations = null;
    /**
     * SupervisorJob keeps one failed child from cancelling the rest of the scope, and the work
     * runs on the IO dispatcher.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public static final List<Pair<String, Function1<String, Unit>>> pendingIdCallbacks = new ArrayList<>();
    public static final List<Function1<List<String>, Unit>> pendingListCallbacks = new ArrayList<>();

    public static void notifyIdCallbacks(List<GlossaryItem> allItems) {
        List<Pair<String, Function1<String, Unit>>> copy;
        synchronized (pendingIdCallbacks) {
            copy = kotlin.collections.CollectionsKt.toList(pendingIdCallbacks);
            pendingIdCallbacks.clear();
        }
        for (Pair<String, Function1<String, Unit>> pair : copy) {
            String tag = pair.getFirst();
            Function1<String, Unit> cb = pair.getSecond();
            // With null items every waiting caller is still invoked, and each receives null.
            String title = allItems != null ? findTitleByTag(tag, allItems) : null;
            cb.invoke(title);
        }
    }

    public static void notifyListCallbacks(List<String> allItems) {
        List<Function1<List<String>, Unit>> copy;
        synchronized (pendingListCallbacks) {
            copy = kotlin.collections.CollectionsKt.toList(pendingListCallbacks);
            pendingListCallbacks.clear();
        }
        for (Function1<List<String>, Unit> cb : copy) {
            cb.invoke(allItems);
        }
    }

    public static List<String> collectAll(List<GlossaryItem> items) {
        Iterable<GlossaryItem> iterable = items;
        ArrayList<String> allKeys = new ArrayList<>();
        for (GlossaryItem item : iterable) {
            Iterable<String> keys = item.getKeys();
            if (keys == null) {
                keys = CollectionsKt.<String>emptyList();
            }
            CollectionsKt.addAll(allKeys, keys);
        }
        // distinct keeps first occurrences in order, so keys [a,b] and [b,c] give [a,b,c].
        // Comparison here is case-sensitive, unlike findTitleByTag.
        return CollectionsKt.distinct(allKeys);
    }

    public static String findTitleByTag(String tag, List<GlossaryItem> items) {
        GlossaryItem item = null;
        for (GlossaryItem it : items) {
            List<String> keys = it.getKeys();
            if (keys != null) {
                boolean anyMatch = false;
                for (String key : keys) {
                    // Matching ignores case, so tag "Foo" matches key "foo". The outer loop stops
                    // at the first item with any match.
                    if (StringsKt.equals(key, tag, true)) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    item = it;
                    break;
                }
            }
        }

        return item != null ? item.getDesc() : null;
    }
}
