package broadcast.rule

import com.google.gson.reflect.TypeToken

/**
 * Gson类型令牌，用于反序列化Boolean
 */
class BooleanTypeTokenA : TypeToken<Boolean>()
