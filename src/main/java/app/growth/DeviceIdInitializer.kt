/*
 * Starts the device id SDK and keeps retention markers for growth analytics. initDeviceIds loads
 * the native library, then sets up the SDK certificate from a PEM asset while the holder's
 * isCertInit is false. It starts the SDK with the shared deviceIdCallback holder as listener and
 * logs the returned code, sending an empty IdSupplierImpl to holder.onSupport for the warning
 * codes. It then compares today with the stored first-active and last-upload dates in the
 * _growth_info_key store to set a retention-day flag. onIdsAvailable saves the three ids it is
 * given into the same store.
 */
package app.growth

import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lorvodex.utils.XYUtilsCenter
import app.storage.KeyValueStore
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DeviceIdInitializer : DeviceIdHolder.Callback {

    companion object {
        /**
         * This is the single holder passed to InitSdk. Its isCertInit flag lasts between calls, so
         * once the certificate is set up it is not loaded again.
         */
        @JvmField
        val deviceIdCallback = DeviceIdHolder(DeviceIdInitializer())

        @JvmStatic
        fun initDeviceIds() {
            // Loaded first so the SDK's native code is present before InitCert and InitSdk run.
            System.loadLibrary("msaoaidsec")
            val context = XYUtilsCenter.getAppContext()
            val holder = deviceIdCallback
            DeviceIdHolder.startTime = System.nanoTime()
            if (!holder.isCertInit) {
                try {
                    DeviceIdHolder.startTime = System.nanoTime()
                    val pem = try {
                        val stream = context.assets.open("com.ixrara.slytherin.cert.pem")
                        // readLine strips line ends, so each line gets a '\n' back to keep the
                        // PEM's line structure.
                        BufferedReader(InputStreamReader(stream)).use { reader ->
                            val builder = StringBuilder()
                            while (true) {
                                val line = reader.readLine() ?: break
                                builder.append(line)
                                builder.append('\n')
                            }
                            builder.toString()
                        }
                    } catch (e: IOException) {
                        // A missing or unreadable asset is logged and replaced by empty text, and
                        // InitCert is still called.
                        ComparisonHelper.logMessage("DemoHelper", "loadPemFromAssetFile failed")
                        ""
                    }
                    holder.isCertInit = MdidSdkHelper.InitCert(context, pem)
                } catch (e: Error) {
                    e.printStackTrace()
                }
                if (!holder.isCertInit) {
                    ComparisonHelper.logWarning("DemoHelper", "getDeviceIds: cert init failed")
                }
            }
            // Guarded separately so that a failure here still lets InitSdk run.
            try {
                MdidSdkHelper.setGlobalTimeout(5000L)
            } catch (e: Error) {
                e.printStackTrace()
            }
            val code = try {
                MdidSdkHelper.InitSdk(context, true, true, true, true, holder)
            } catch (e: Error) {
                e.printStackTrace()
                // An Error during InitSdk yields 0, which the when below logs as an unknown code.
                0
            } finally {
                Log.d("DemoHelper", "Time Consume:" + (DeviceIdHolder.endTime - DeviceIdHolder.startTime))
            }
            val idSupplier = IdSupplierImpl()
            // Result codes returned by MdidSdkHelper.InitSdk
            when (code) {
                1008610 -> Log.i("DemoHelper", "result ok (sync)")
                // Only the branches that log a warning call holder.onSupport, each with a new
                // IdSupplierImpl. The two Log.i results and unknown codes do not.
                1008611 -> {
                    ComparisonHelper.logWarning("DemoHelper", "manufacturer not supported")
                    holder.onSupport(idSupplier)
                }
                1008612 -> {
                    ComparisonHelper.logWarning("DemoHelper", "device not supported")
                    holder.onSupport(idSupplier)
                }
                1008613 -> {
                    ComparisonHelper.logWarning("DemoHelper", "failed to load config file")
                    holder.onSupport(idSupplier)
                }
                1008614 -> Log.i("DemoHelper", "result delay (async)")
                1008615 -> {
                    ComparisonHelper.logWarning("DemoHelper", "sdk call error")
                    holder.onSupport(idSupplier)
                }
                1008616 -> {
                    ComparisonHelper.logWarning("DemoHelper", "cert not init or check not pass")
                    holder.onSupport(idSupplier)
                }
                else -> ComparisonHelper.logWarning("DemoHelper", "getDeviceIds: unknown code: $code")
            }
            for (growthEvent in GrowthEvent.values()) {
                if (GrowthEvent.ACTIVE != growthEvent
                    && KeyValueStore.create("_growth_info_key").getBoolean(growthEvent.infoKey, false)
                ) {
                    KeyValueStore.create("_growth_info_key").putBoolean2(growthEvent.infoKey, true)
                }
            }
            val keyValueStore = KeyValueStore.create("_growth_info_key")
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Today is formatted and parsed back so both dates are local midnight. Dividing their
            // millisecond gap by a day's length and rounding then gives whole days, even across a
            // daylight-saving hour.
            val today = simpleDateFormat.format(Date())
            val todayDate = simpleDateFormat.parse(today) ?: return
            val firstActiveDate = keyValueStore.getString("_growth_first_active_date", null)
            val lastUploadDate = keyValueStore.getString("_growth_last_upload_date", null)
            // On the first run this branch is skipped and both dates are set to today below. Later
            // runs return from it, so the first-active date is never rewritten.
            if (firstActiveDate != null) {
                // Once the upload date matches today, further runs that day skip the retention
                // check.
                if (lastUploadDate != today) {
                    val firstActiveDay = simpleDateFormat.parse(firstActiveDate) ?: return
                    val retentionDay = Math.round((todayDate.time - firstActiveDay.time) / 86400000.0).toInt()
                    // Only days 1 to 7 record anything. From day 8 on, nothing is written and the
                    // upload date stays unchanged.
                    if (retentionDay in 1..7) {
                        // The event code is the day plus two, so day 1 looks up code 3 and day 7
                        // looks up code 9. If no event matches, RETENTION1D is used.
                        val retentionCode = (retentionDay + 2).toString()
                        val retentionEvent = GrowthEvent.values().find {
                            it.code == retentionCode
                        } ?: GrowthEvent.RETENTION1D
                        // The upload date is saved before the flag, so a later run today will not
                        // record the same day again.
                        keyValueStore.putString2("_growth_last_upload_date", today)
                        KeyValueStore.create("_growth_info_key").putBoolean2(retentionEvent.infoKey, true)
                    }
                }
                return
            }
            keyValueStore.putString2("_growth_first_active_date", today)
            keyValueStore.putString2("_growth_last_upload_date", today)
        }
    }

    override fun onIdsAvailable(oaid: String?, vaid: String?, aaid: String?) {
        // Each id may be null and is stored as given under its own key.
        KeyValueStore.create("_growth_info_key").putString2("_growth_oaid_info", oaid)
        KeyValueStore.create("_growth_info_key").putString2("_growth_aaid_info", aaid)
        KeyValueStore.create("_growth_info_key").putString2("_growth_vaid_info", vaid)
    }
}
