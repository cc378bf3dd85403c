/*
 * A callback that receives each ReserveOutcome through onChanged.
 */
package app.run.coroutine;

import com.dorbevo.sigma.run.viewmodel.ReserveOutcome;

public interface RunStateListener {
    void onChanged(ReserveOutcome reserveOutcome);
}
