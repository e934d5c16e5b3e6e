/*
 * Holds app-wide constants in a companion object; only the first two are compile-time const, the
 * rest are plain vals.
 */
package com.pet.connectwifimanager.defines

class Defines {
    companion object

    {
        const val ADS_AVAILABLE = "ads_available"
        const val BARCODE_READER_ACTIVITY_REQUEST = 1208
        val PACKAGE_NAME = "com.pet.connectwifimanager"
        val DATABASE_NAME = "_wifi"
        val KEY = "connectwifi"
        val URL_HOST = "BLoh4pay3mzNwR3MCxF+5Bc0cZEeH8JmCO2uQuHWGwY="
    }
}
