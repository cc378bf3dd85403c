// Stands in for the thread library's task-monitor registry (not served): the monitors start-up adds
// once each; they are kept in the order added.
package taskmonitor

object TaskMonitors {
    @JvmField
    val listeners: MutableList<TaskMonitor> = java.util.concurrent.CopyOnWriteArrayList()
}

/** A monitor of the thread library's tasks. */
interface TaskMonitor
