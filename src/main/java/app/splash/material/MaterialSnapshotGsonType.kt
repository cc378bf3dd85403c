/*
 * Captures the generic MaterialSnapshot type so Gson can deserialize it.
 */
package app.splash.material

import com.google.gson.reflect.TypeToken

class MaterialSnapshotGsonType : TypeToken<MaterialSnapshot>()
