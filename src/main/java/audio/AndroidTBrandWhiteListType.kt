/*
 * Captures the whitelist config class as a Type for Gson.
 */
package audio

import com.google.gson.reflect.TypeToken

class AndroidTBrandWhiteListType : TypeToken<RomUtils.RomCompat.AndroidTBrandWhiteList>()
