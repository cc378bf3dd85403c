/*
 * Lists the known event type strings as enum constants and maps any string to one of them, falling
 * back to a catch-all constant.
 */
package canvas.style

/**
 * 事件类型定义
 */
enum class EventType(val type: String) {
    CLICK("click"),
    LONG_PRESS("long_press"),  //点击长按
    LONGPRESS("longpress"),  //点击长按
    SLIDE("slide"),
    TIMER("timer"),
    TIMER_NEW("timer_new"),  //定时
    ON_PAGE_EXPOSE("on_page_expose"),
    ON_CELL_EXPOSE("on_cell_expose"),
    EXPOSE_END("expose_end"),
    EXPOSE("expose"),
    CUSTOM_EVENT("custom_event");  //自定义事件

    companion object {
        /**
         * Scans all constants in order for an exact, case-sensitive match, so "double_tap" or
         * "CLICK" both resolve to CUSTOM_EVENT.
         */
        fun fromType(type: String): EventType {
            return EventType.values().find {
                it.type == type
            } ?: CUSTOM_EVENT
        }
    }
}
