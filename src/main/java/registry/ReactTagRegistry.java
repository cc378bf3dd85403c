package registry;

import com.dorbevo.sigma.chat.rn.training_daily_picker.view.RNTrainingDailyPickerView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ids of the TrainingDailyPicker views that exist, each held weakly.
 */
public final class ReactTagRegistry {

	public static int nextId;
	/**
	 * Views are held weakly, so an entry here never keeps a view alive.
	 */
	public static final Map<Integer, WeakReference<RNTrainingDailyPickerView>> views = new LinkedHashMap<>();
}
