/*
 * Another TypeToken subclass carrying MaterialSnapshot's full type for Gson calls.
 */
package app.splash.material

import com.google.gson.reflect.TypeToken

class MaterialSnapshotJsonType : TypeToken<MaterialSnapshot>()
