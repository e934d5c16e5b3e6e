package com.pet.connectwifimanager

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.pet.connectwifimanager.fragment.HistoryFragment
import com.pet.connectwifimanager.fragment.WifiFragment
import com.pet.connectwifimanager.sqlitehelper.WifiHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WifiTest : AppTestBase() {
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
            scanResult("Home", "aa:aa:aa:aa:aa:02", "[WPA2-PSK-CCMP][ESS]"),
            scanResult("Old", "aa:aa:aa:aa:aa:03", "[WEP][ESS]")))
        start(0)
        val list = rows(page<WifiFragment>())
        val texts = (0 until list.childCount).map { row ->
            listOf(R.id.tvSSID, R.id.tvMac, R.id.tvCapabilities).map { list.getChildAt(row).findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf(
            listOf("ssid: Cafe", "mac: aa:aa:aa:aa:aa:01", "mgmt: OPEN"),
            listOf("ssid: Home", "mac: aa:aa:aa:aa:aa:02", "mgmt: WPA-PSK"),
            listOf("ssid: Old", "mac: aa:aa:aa:aa:aa:03", "mgmt: WEP")), texts)

        // An open network is joined at once, without a password.
        click(list.getChildAt(0).findViewById(R.id.rl_wifi_item))
        join(1, "first-key")
        val joined = wifiManager.configuredNetworks.associateBy { it.SSID }
        assertTrue(joined.getValue("\"Cafe\"").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
        assertEquals("\"first-key\"", joined.getValue("\"Home\"").preSharedKey)
        assertEquals(joined.getValue("\"Home\"").networkId, shadowOf(wifiManager).lastEnabledNetwork.first)
        val helper = WifiHelper(activity)
        assertEquals(listOf("Cafe" to "", "Home" to "first-key"), helper.getListWifi().map { it.ssid to it.pass })

        // The History tab's timer shows the saved network within 5 s.
        val history = rows(page<HistoryFragment>())
        val deadline = System.currentTimeMillis() + 6000
        while (history.adapter!!.itemCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            idle()
        }
        assertEquals(2, history.adapter!!.itemCount)

        join(1, "second-key")
        assertEquals(listOf("Cafe" to "", "Home" to "second-key"), helper.getListWifi().map { it.ssid to it.pass })
    }
}
