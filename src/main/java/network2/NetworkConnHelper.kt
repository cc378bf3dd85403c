package network2

/** Reads the device's current network for NetworkConnManager. */
interface NetworkConnHelper {
    val networkType: NetworkType2
}
