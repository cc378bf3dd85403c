package com.dorbevo.sigma.connect.samsung.network

/**
 * Failed Samsung Health server request, carrying the response code.
 */
class SamsungHealthRemoteException(val responseCode: Int) :
    RuntimeException("Samsung Health request failed with code $responseCode")
