package flow.task;

// Left: the flow-task framework (FlowTaskBase with name/status/dependencies, the palette in DebugFlags, FlowLog) is held nowhere; nothing uses this task.
import router.thread.DebugFlags;

import run.recovery.store.FlowLog;

import java.util.Collection;

// 虚节点实现
public final class VirtualFlowTask extends FlowTaskBase {
    public volatile boolean done = false;
    public VirtualFlowTask(String name, String cacheName) {
        super(name, cacheName);
    }
    @Override
    public final void tryComplete() {
        // Set before any check, so a task still waiting on dependencies can be retried when its
        // last dependency completes.
        done = true;
        // status 2 means the task is done
        if (status == 2) return;
        boolean allDeps = dependencies.stream().allMatch(dep -> DebugFlags.palette.getTask(dep).status == 2);
        if (allDeps) {
            FlowLog.info("FlowTask", "Virtual Flow Task " + this.name + " done");
            status = 2;
            ChipPalette palette = DebugFlags.palette;
            palette.refresh();

            // Re-check the waiting tasks that depend on this one.
            String completeTaskName = this.name;
            Collection<VirtualFlowTask> nextTasks = palette.tasks.values();
            // Only tasks that already called tryComplete are retried. Completion cascades
            // recursively along the dependency chain.
            for (VirtualFlowTask task: nextTasks) {
                if (task.dependencies.contains(completeTaskName)) {
                    if(task.done)
                        task.tryComplete();
                }
            }
        }
    }
}
