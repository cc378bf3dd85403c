/*
 * Four-state gate kept in an AtomicReference that starts COLD, letting normal use go ahead unless
 * a cold-storage repair is running. acquireForUse moves COLD or REPAIRED to IN_USE with
 * compareAndSet and returns at once if the state is already IN_USE. It throws
 * RunRecoveryBlockedException while the state is REPAIRING. finishRepair changes only REPAIRING
 * into REPAIRED.
 */
package run.recovery;

import com.dorbevo.sigma.run.recovery.persistence.RunRecoveryBlockedException;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class ColdStorageRepairGate {

    public final AtomicReference<GateState> state = new AtomicReference<>(GateState.COLD);

    /** Moves the gate to IN_USE; throws while a cold-storage repair is in progress. */
    public final void acquireForUse() {
        while (true) {
            AtomicReference<GateState> atomicReference = this.state;
            GateState current = atomicReference.get();
            // WhenMappings gives 1 for IN_USE, 2 for REPAIRING, 3 for COLD and 4 for REPAIRED; a
            // null state gives -1 and ends in NoWhenBranchMatchedException.
            int i = current == null ? -1 : WhenMappings.$EnumSwitchMapping$0[current.ordinal()];
            boolean swapped = true;
            if (i == 1) {
                return;
            }
            if (i == 2) {
                break;
            }
            if (i != 3 && i != 4) {
                throw new NoWhenBranchMatchedException();
            }
            GateState gateState = GateState.IN_USE;
            // The loop retries only while the value still equals current. For example, thread A
            // reads COLD, then thread B sets REPAIRING; A's swap fails, swapped becomes false, the
            // outer loop reads REPAIRING and A throws.
            while (!atomicReference.compareAndSet(current, gateState)) {
                // Another thread changed the state: re-evaluate from the top.
                if (atomicReference.get() != current) {
                    swapped = false;
                    break;
                }
            }
            if (swapped) {
                return;
            }
        }
        throw new RunRecoveryBlockedException("cold_storage_repair_in_progress");
    }

    /** Moves the gate from REPAIRING to REPAIRED; does nothing in any other state. */
    public final void finishRepair() {
        AtomicReference<GateState> atomicReference = this.state;
        GateState repairing = GateState.REPAIRING;
        GateState repaired = GateState.REPAIRED;
        // Stops after one successful swap or as soon as the state is not REPAIRING; from IN_USE,
        // for example, it returns with no change.
        while (!atomicReference.compareAndSet(repairing, repaired) && atomicReference.get() == repairing) {
        }
    }

    public enum GateState {
        COLD,
        IN_USE,
        REPAIRING,
        REPAIRED;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<GateState> getEntries() {
            return $ENTRIES;
        }
    }

    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Slots left unfilled stay 0, which matches no case in acquireForUse and leads to
            // NoWhenBranchMatchedException.
            int[] is = new int[GateState.values().length];
            try {
                is[GateState.IN_USE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                is[GateState.REPAIRING.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                is[GateState.COLD.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                is[GateState.REPAIRED.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            $EnumSwitchMapping$0 = is;
        }
    }
}
