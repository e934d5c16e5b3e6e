package com.pet.connectwifimanager

import android.app.Application
import android.content.Context

import com.pet.connectwifimanager.model.WifiModel
import com.pet.connectwifimanager.utils.RootUtil

import java.util.ArrayList

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        versionName = packageManager.getPackageInfo(packageName, 0).versionName
        if (RootUtil.isDeviceRooted()) {
            readDeviceSavedWifi()
        }
    }

    /**
     * Reads the network blocks of the system's wpa_supplicant.conf through su into listHistoryWifi.
     */
    private fun readDeviceSavedWifi() {
        try {
            val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "cat /data/misc/wifi/wpa_supplicant.conf"))
            val text = process.inputStream.bufferedReader().readText()
            for (block in Regex("network=\\{([^}]*)\\}").findAll(text)) {
                val fields = block.groupValues[1].lines().map { it.trim().split("=", limit = 2) }
                    .filter { it.size == 2 }.associate { it[0] to it[1].trim('"') }
                val ssid = fields["ssid"] ?: continue
                listHistoryWifi.add(WifiModel(ssid = ssid, pass = fields["psk"] ?: "", level = 99, security = fields["key_mgmt"] ?: ""))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private lateinit var instance: MainApplication

        var versionName: String? = ""

        var url_host: String = ""

        /**
         * The networks that a rooted device has saved itself, read once at start.
         */
        var listHistoryWifi: ArrayList<WifiModel> = ArrayList()

        /**
         * Set after a network is saved; the History tab's timer refreshes and clears it.
         */
        @Volatile
        var isRefreshItem = false

        fun applicationContext(): Context = instance.applicationContext
    }
}
