/*
 * Running stages, each tied to a string code from "1" to "4".
 */
package com.sellafen.slytherin.biz_common.bean

enum class RunningStage constructor(val value: String) {
    BEGINNER("1"),
    REGULAR("2"),
    ENDURANCE("3"),
    COMPETITIVE("4");

    companion object {

        /**
         * Scans values() in declaration order and returns the stage whose code matches exactly;
         * unknown codes such as "5" give null.
         */
        fun fromValue(value: String): RunningStage? {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            return null
        }
    }
}
