/*
 * Gson type token for an ArrayList of PreRequestsNew, used for generic deserialization.
 */
package app.prerequest

import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.bridge.requestpreload.PreRequestsNew

import java.util.ArrayList

internal class PreRequestsListType : TypeToken<ArrayList<PreRequestsNew>>() ;
