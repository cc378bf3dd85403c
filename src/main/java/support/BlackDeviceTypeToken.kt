package support

import com.google.gson.reflect.TypeToken
import device.BlackDevice

/** Gson type of the device blacklist: a list of [BlackDevice]. */
class BlackDeviceTypeToken : TypeToken<List<BlackDevice>>()
