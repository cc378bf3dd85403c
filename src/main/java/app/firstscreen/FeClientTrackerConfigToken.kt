/*
 * Gson TypeToken carrying FeClientTrackerConfig's type so Gson can deserialize it.
 */
package app.firstscreen

import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.tracker.FeClientTracker

class FeClientTrackerConfigToken : TypeToken<FeClientTracker.FeClientTrackerConfig>()
