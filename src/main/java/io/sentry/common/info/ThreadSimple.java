/*
 * Holds a lightweight thread snapshot and turns a list of them into text lines sorted by id.
 */
package io.sentry.common.info;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ThreadSimple {
    private long id;             //线程id
    private String name;         //线程名字
    private String priority;     //线程优先级
    private String state;        //线程状态

    /**
     * The int priority is stored as its decimal string, so 5 becomes "5".
     */
    public ThreadSimple(long id, String name, int priority, String state) {
        this.id = id;
        this.name = name;
        this.priority = String.valueOf(priority);
        this.state = state;
    }

    /**
     * Returns null for a null or empty list. Otherwise it sorts the caller's own list in place by
     * id before formatting, so the order of the passed list changes too.
     */
    public static List<String> listToString(List<ThreadSimple> list) {
        List<String> msgs = null;
        if (list == null || list.isEmpty()) return null;
        list.sort(ThreadSimple::compareById);
        msgs = new ArrayList<>();
        for (ThreadSimple obj : list) {
            msgs.add(obj.toString());
        }

        return msgs;

    }

    @Override
    public String toString() {
        // Priority is left out of the line.
        return String.format("id=[%s]  name=[%s]  state=[%s]", this.id, this.name, this.state);
    }

    public static int compareById(ThreadSimple a, ThreadSimple b) {
        return (int) (a.id - b.id);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public String getState() {
        return state;
    }
}
