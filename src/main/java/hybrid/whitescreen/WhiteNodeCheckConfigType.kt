/*
 * Gson type token that gives DefaultNodeCheckConfigProvider the WhiteNodeCheckConfig type.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken
import com.lorvodex.android.page.monitor.WhiteNodeCheckConfig

class WhiteNodeCheckConfigType : TypeToken<WhiteNodeCheckConfig>()
