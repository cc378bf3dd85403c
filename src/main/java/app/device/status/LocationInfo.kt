/*
 * Holds a device location with its address fields and stores it as flat entries in a
 * KeyValueStore, each named by a caller-given key plus a suffix. toKV writes these entries and
 * fromKV rebuilds an instance from them. Both hold a per-key lock from a shared map, so reads and
 * writes through these two methods on the same key do not interleave. Coordinates, speed and
 * altitude are stored as text and parsed back, while accuracy, time, flags and score use typed
 * getters and setters. A zero latitude or longitude means no location: toKV then writes nothing
 * and fromKV returns null.
 */
package app.device.status

import app.storage.KeyValueStore
import java.util.concurrent.ConcurrentHashMap

class LocationInfo {

    companion object {

        /**
         * Holds one lock object per key for the life of the process; entries are never removed.
         */
        private val lockMap = ConcurrentHashMap<String, Any>()

        private fun getLock(key: String): Any {
            val newLock = Any()
            // If another thread inserted first, putIfAbsent returns its lock, so every caller for
            // a key shares one object; the fresh lock is used only when it was the one stored.
            return lockMap.putIfAbsent(key, newLock) ?: newLock
        }

        /**
         * Returns null when either stored coordinate is zero, which includes a key with
         * nothing stored (default "0.0").
         */
        fun fromKV(keyValueStore: KeyValueStore, key: String): LocationInfo? = synchronized(getLock(key)) {
            val locationInfo = LocationInfo()
            locationInfo.latitude = keyValueStore.getString("${key}_latitude", "0.0").toDouble()
            locationInfo.longtitude = keyValueStore.getString("${key}_longtitude", "0.0").toDouble()
            // A coordinate of exactly zero counts as missing. isLocationValid and toKV use the
            // same test.
            if (locationInfo.latitude == 0.0 || locationInfo.longtitude == 0.0) {
                return null
            }
            locationInfo.speed = keyValueStore.getString("${key}_speed", "0.0").toFloat()
            // Accuracy is written with putFloat2 in toKV, so it is read back as a float rather
            // than parsed from text.
            locationInfo.accuracy = keyValueStore.getFloat("${key}_accuracy")
            locationInfo.altitude = keyValueStore.getString("${key}_altitude", "0.0").toDouble()
            locationInfo.city = keyValueStore.getString("${key}_city_name", "")
            locationInfo.cityCode = keyValueStore.getString("${key}_city_code", "")
            locationInfo.updateTimeMillis = keyValueStore.getLong("${key}_update_time", 0L)
            locationInfo.country = keyValueStore.getString("${key}_country_name", "")
            locationInfo.code = keyValueStore.getString("${key}_code", "")
            locationInfo.countryCode = keyValueStore.getString("${key}_country_code", "")
            locationInfo.province = keyValueStore.getString("${key}_province", "")
            locationInfo.district = keyValueStore.getString("${key}_district", "")
            locationInfo.town = keyValueStore.getString("${key}_town", "")
            locationInfo.village = keyValueStore.getString("${key}_village", "")
            locationInfo.street = keyValueStore.getString("${key}_street", "")
            locationInfo.streetNum = keyValueStore.getString("${key}_street_number", "")
            locationInfo.mockGps = keyValueStore.getInt("${key}_mock_gps", 0)
            locationInfo.provider = keyValueStore.getString("${key}_provider", "")
            locationInfo.gpsAccuracyStatus = keyValueStore.getInt("${key}_gpsStatus", 0)
            locationInfo.isFake = keyValueStore.getBoolean("${key}_is_fake", false)
            locationInfo.cacheScore = keyValueStore.getInt("${key}_cache_score", 0)
            return locationInfo
        }
    }

    /**
     * Epoch milliseconds of the fix, which isTimeValid compares with System.currentTimeMillis.
     */
    var updateTimeMillis: Long = 0

    var latitude: Double = 0.0
    var longtitude: Double = 0.0
    var accuracy: Float = 0.toFloat()

    var speed: Float = 0.toFloat()
    var altitude: Double = 0.toDouble()
    var mockGps: Int = 0
    var gpsAccuracyStatus: Int = 0

    var city: String = ""
    var province: String = ""
    var cityCode: String = ""
    var street: String = ""
    var streetNum: String = ""
    var code: String = ""
    var country: String = ""
    var countryCode: String = ""
    var isFake: Boolean = false
    var district: String = ""
    var town: String = ""
    var village: String = ""
    var provider: String = ""

    var cacheScore: Int = 0

    /**
     * True only when the age is strictly between 0 and duration. For example, a fix updated 5,000
     * ms ago passes a 10,000 ms duration but fails a 5,000 ms one, and a future timestamp gives a
     * negative age and fails.
     */
    fun isTimeValid(duration: Long): Boolean {
        val time = System.currentTimeMillis() - updateTimeMillis
        if (time > 0 && time < duration) {
            return true
        }

        return false
    }

    fun isLocationValid(): Boolean {
        return latitude != 0.0 && longtitude != 0.0
    }

    fun toKV(keyValueStore: KeyValueStore, key: String): Unit = synchronized(getLock(key)) {
        // An invalid location leaves any entries already stored under this key untouched.
        if (latitude == 0.0 || longtitude == 0.0) {
            return
        }
        keyValueStore.putString2("${key}_latitude", latitude.toString())
        keyValueStore.putString2("${key}_longtitude", longtitude.toString())
        keyValueStore.putString2("${key}_speed", speed.toString())
        keyValueStore.putFloat2("${key}_accuracy", accuracy)
        keyValueStore.putString2("${key}_altitude", altitude.toString())
        keyValueStore.putString2("${key}_city_name", city)
        keyValueStore.putString2("${key}_city_code", cityCode)
        keyValueStore.putLong2("${key}_update_time", updateTimeMillis)
        keyValueStore.putString2("${key}_country_name", country)
        keyValueStore.putString2("${key}_code", code)
        keyValueStore.putString2("${key}_country_code", countryCode)
        keyValueStore.putString2("${key}_province", province)
        keyValueStore.putString2("${key}_district", district)
        keyValueStore.putString2("${key}_town", town)
        keyValueStore.putString2("${key}_village", village)
        keyValueStore.putString2("${key}_street", street)
        keyValueStore.putString2("${key}_street_number", streetNum)
        keyValueStore.putInt2("${key}_mock_gps", mockGps)
        keyValueStore.putString2("${key}_provider", provider)
        keyValueStore.putInt2("${key}_gpsStatus", gpsAccuracyStatus)
        keyValueStore.putBoolean2("${key}_is_fake", isFake)
        keyValueStore.putInt2("${key}_cache_score", cacheScore)
    }

    /**
     * Gives a short debug summary that leaves out province, district, country and the codes.
     */
    fun toDesc(): String {
        return "Loc(time=$updateTimeMillis, cacheScore=$cacheScore, latitude=$latitude, longtitude=$longtitude, " +
                "accuracy=$accuracy, city='$city', town='$town', village='$village', " +
                "street='$street', provider='$provider')"
    }

}
