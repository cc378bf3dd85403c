/*
 * Gson type token for an ArrayList of UrlRule, used for generic deserialization.
 */
package app.prerequest

import com.google.gson.reflect.TypeToken
import ux.UrlRule

import java.util.ArrayList

internal class ResponseListType : TypeToken<ArrayList<UrlRule>>() ;
