package pd

import app.plan.TrainingDay
import com.google.gson.reflect.TypeToken

/** Gson type of a TrainingDay list. */
class ItemListTypeToken : TypeToken<List<TrainingDay>>()
