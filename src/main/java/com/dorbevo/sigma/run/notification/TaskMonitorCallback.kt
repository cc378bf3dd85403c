package com.dorbevo.sigma.run.notification

/**
 * Monitor that start-up adds to the task monitors once; also parses the numbers that the memory
 * report reads from /proc.
 */
class TaskMonitorCallback : taskmonitor.TaskMonitor {
    companion object {
        // "16384" gives 16384; text that is not a plain decimal number throws NumberFormatException.
        @JvmStatic
        fun parseInt(text: String): Int = Integer.parseInt(text)
    }
}
