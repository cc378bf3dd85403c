/*
 * Pairs each recovery log event with the name it is reported under, which getEventName returns.
 * Names are shared, so only the constant tells events apart. For example, COMMAND_INTAKE,
 * COMMAND_ACCEPTED, COMMAND_REJECTED and COMMAND_COMPLETED all report as run_recovery_command.
 */
package app.recovery;

// 恢复日志事件及其上报事件名。
public enum RunEvent {
   ROUTE_INTAKE("run_rollout_route"),
   COMMAND_INTAKE("run_recovery_command"),
   COMMAND_ACCEPTED("run_recovery_command"),
   COMMAND_REJECTED("run_recovery_command"),
   COMMAND_COMPLETED("run_recovery_command"),
   /**
    * INCIDENT_COMPLETED and FIRST_FACT_PERSISTED share run_recovery_result, even though they sit
    * apart in the list.
    */
   INCIDENT_COMPLETED("run_recovery_result"),
   POINT_ACCEPTED("run_persist_point"),
   FACT_PERSISTED("run_persist_point"),
   CHECKPOINT_PERSISTED("run_checkpoint"),
   PERSISTENCE_FAILURE("run_checkpoint"),
   BARRIER_STARTED("run_recovery_barrier"),
   BARRIER_COMPLETED("run_recovery_barrier"),
   RECOVERY_START("run_recovery_start"),
   RECOVERY_DECISION("run_recovery_decision"),
   SOURCE_REQUESTED("run_recovery_source"),
   SOURCE_STARTED("run_recovery_source"),
   FIRST_CALLBACK("run_recovery_source"),
   FIRST_ACCEPTED("run_recovery_source"),
   FIRST_FACT_PERSISTED("run_recovery_result"),
   RESOURCE_ACQUIRED("run_recovery_resource"),
   RESOURCE_RELEASED("run_recovery_resource"),
   RESOURCE_FAILURE("run_recovery_resource"),
   TAIL_PROOF("run_tail_upload"),
   TAIL_ENQUEUE("run_tail_upload"),
   TAIL_DRAIN_RESULT("run_tail_upload"),
   FINISH("run_recovery_finish"),
   AUTO_END("run_recovery_finish");

   private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
   /**
    * Set once by the constructor and never changed; several constants hold the same string.
    */
   private final String eventName;

   RunEvent(String eventName) {
      this.eventName = eventName;
   }

   public static kotlin.enums.EnumEntries<RunEvent> getEntries() {
      return $ENTRIES;
   }

   public final String getEventName() {
      return this.eventName;
   }
}
