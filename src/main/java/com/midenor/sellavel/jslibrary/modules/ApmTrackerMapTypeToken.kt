/*
 * Gson type token for HashMap<String, Any>, so generic parsing keeps its full type.
 */
package com.midenor.sellavel.jslibrary.modules

import com.google.gson.reflect.TypeToken

class ApmTrackerMapTypeToken : TypeToken<HashMap<String, Any>>()
