package com.pet.connectwifimanager.utils

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

/**
 * Reaches the WifiManager's hidden soft-AP methods by reflection.
 */
object HotspotUtils {
    /**
     * 0 for an open access point, 1 for WPA-PSK, as the type spinner sets it.
     */
    var spin = 0
    var hotspotName = ""
    var password = ""

    private fun wifiManager(context: Context?): WifiManager {
        return context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    fun isApOn(context: Context?): Boolean {
        return try {
            val wifiManager = wifiManager(context)
            wifiManager.javaClass.getMethod("isWifiApEnabled").invoke(wifiManager) as Boolean
        } catch (e: Exception) {
            false
        }
    }

    fun getApConfiguration(context: Context?): WifiConfiguration? {
        val wifiManager = wifiManager(context)
        return wifiManager.javaClass.getMethod("getWifiApConfiguration").invoke(wifiManager) as WifiConfiguration?
    }

    /**
     * Starts the access point with hotspotName, password and spin, or stops it.
     */
    fun configApState(context: Context?, on: Boolean): Boolean {
        val wifiManager = wifiManager(context)
        val managerClass = wifiManager.javaClass
        if (!on) {
            return managerClass.getMethod("stopSoftAp").invoke(wifiManager) as Boolean
        }
        val config = WifiConfiguration()
        config.SSID = hotspotName
        if (spin == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            config.preSharedKey = password
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        managerClass.getMethod("setWifiApConfiguration", WifiConfiguration::class.java).invoke(wifiManager, config)
        return managerClass.getMethod("startSoftAp", WifiConfiguration::class.java).invoke(wifiManager, config) as Boolean
    }
}
