package app.monitor;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson's type for the launch-stage thresholds (monitor_program_status): a list of milliseconds.
 */
public final class StageListType extends TypeToken<List<Integer>> {
}
