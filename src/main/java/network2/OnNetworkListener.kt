package network2

/** Told by NetworkConnManager when the device's network changes. */
fun interface OnNetworkListener {
    fun onNetworkChanged(type: NetworkType2)
}
