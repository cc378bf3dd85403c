/*
 * Names each kind of captured event and ties it to the lowercase wire name held by each constant.
 * getName gives that string, and getEventTypeByName turns a string back into a constant.
 */
package io.sentry.common.info;

import androidx.annotation.Keep;

@Keep
public enum EventType {
    JAVA("java"), //java crash
    ANR("anr"), //anr crash
    NATIVE("native"), //native crash
    JAVA_CUSTOM("javaCustom"),
    SLOW_METHOD("slowMethod"),
    MEMORY("memory"),
    FD_LEAK("fdLeak"),
    GWP_ASAN("gwpAsan"),
    CORE_DUMP("coreDump"),
    UNKNOWN("unknown");

    private String name;

    EventType(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Compares each constant's name with the argument in turn, case-sensitively. So "fdLeak" gives
     * FD_LEAK, while "FD_LEAK", null or any unmatched string falls through to UNKNOWN. Calling
     * equals on the constant's name keeps a null argument from throwing.
     */
    public static EventType getEventTypeByName(String name) {
        if (EventType.JAVA.getName().equals(name)) {
            return EventType.JAVA;
        } else if (EventType.ANR.getName().equals(name)) {
            return EventType.ANR;
        } else if (EventType.NATIVE.getName().equals(name)) {
            return EventType.NATIVE;
        } else if (EventType.JAVA_CUSTOM.getName().equals(name)) {
            return EventType.JAVA_CUSTOM;
        } else if (EventType.SLOW_METHOD.getName().equals(name)) {
            return EventType.SLOW_METHOD;
        } else if (EventType.MEMORY.getName().equals(name)) {
            return EventType.MEMORY;
        } else if (EventType.FD_LEAK.getName().equals(name)) {
            return EventType.FD_LEAK;
        } else if (EventType.GWP_ASAN.getName().equals(name)) {
            return EventType.GWP_ASAN;
        } else if (EventType.CORE_DUMP.getName().equals(name)) {
            return EventType.CORE_DUMP;
        }
        return EventType.UNKNOWN;
    }
}
