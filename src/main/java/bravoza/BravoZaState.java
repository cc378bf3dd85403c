/*
 * Holds pending values for one RNBravoZaView: the goal image, the stages and the stage progresses,
 * each paired with a flag marking that it changed. The view is held weakly, so this state does not
 * keep it alive.
 */
package bravoza;

import com.facebook.react.bridge.ReadableArray;
import com.dorbevo.sigma.compose.view.RNBravoZaView;

import java.lang.ref.WeakReference;

public final class BravoZaState {

	public final WeakReference<RNBravoZaView> view;
	public String goalImg;
	public boolean pendingGoalImgChanged;
	public ReadableArray stageProgresses;
	public ReadableArray stages;
	public boolean pendingStageProgressesChanged;
	public boolean pendingStagesChanged;

	public BravoZaState(RNBravoZaView view) {
		this.view = new WeakReference<>(view);
	}
}
