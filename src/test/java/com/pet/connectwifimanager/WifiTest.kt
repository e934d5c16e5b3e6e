package com.pet.connectwifimanager

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.pet.connectwifimanager.fragment.HistoryFragment
import com.pet.connectwifimanager.fragment.WifiFragment
import com.pet.connectwifimanager.sqlitehelper.WifiHelper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WifiTest : AppTestBase() {
    private fun scanResult(ssid: String, bssid: String, capabilities: String) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.capabilities = capabilities
        level = -55
    }

    private fun join(row: Int, password: String) {
        click(rows(page<WifiFragment>()).getChildAt(row).findViewById(R.id.rl_wifi_item))
        val dialog = latestDialog()
        assertEquals("Wifi: Home", dialog.findViewById<TextView>(R.id.title).text.toString())
        (dialog.findViewById<FrameLayout>(R.id.customcontent).getChildAt(0) as EditText).setText(password)
        click(dialog.findViewById<Button>(R.id.button1))
    }

    @Test
    fun listsScanResultsAndJoinsAndSavesNetwork() {
        val wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setScanResults(listOf(
            scanResult("Cafe", "aa:aa:aa:aa:aa:01", "[ESS]"),
            scanResult("Home", "aa:aa:aa:aa:aa:02", "[WPA2-PSK-CCMP][ESS]")))
        start(0)
        val list = rows(page<WifiFragment>())
        val texts = (0 until list.childCount).map { row ->
            listOf(R.id.tvSSID, R.id.tvMac, R.id.tvCapabilities).map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf(
            listOf("ssid: Cafe", "mac: aa:aa:aa:aa:aa:01", "mgmt: OPEN"),
            listOf("ssid: Home", "mac: aa:aa:aa:aa:aa:02", "mgmt: WPA-PSK")), texts)

        join(1, "first-key")
        val joined = wifiManager.configuredNetworks.single()
        assertEquals("\"Home\"" to "\"first-key\"", joined.SSID to joined.preSharedKey)
        assertEquals(joined.networkId, shadowOf(wifiManager).lastEnabledNetwork.first)
        val helper = WifiHelper(activity)
        assertEquals(listOf("Home" to "first-key"), helper.getListWifi().map { it.ssid to it.pass })

        // The History tab's timer shows the saved network within 5 s.
        val history = rows(page<HistoryFragment>())
        val deadline = System.currentTimeMillis() + 6000
        while (history.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
        }
        assertEquals(1, history.adapter!!.itemCount)

        join(1, "second-key")
        assertEquals(listOf("Home" to "second-key"), helper.getListWifi().map { it.ssid to it.pass })
    }
}
