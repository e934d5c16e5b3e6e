package com.pet.connectwifimanager

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.obdatix.remedy.factory.Prefs
import com.pet.connectwifimanager.fragment.HotspotFragment
import com.pet.connectwifimanager.stubs.ShadowSoftApWifiManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadow.api.Shadow

class HotspotTest : AppTestBase() {
    private fun accessPoint(): ShadowSoftApWifiManager =
        Shadow.extract(activity.applicationContext.getSystemService(WifiManager::class.java))

    private fun fill(name: String, password: String): View {
        val page = page<HotspotFragment>()
        page.findViewById<EditText>(R.id.hotspotName).setText(name)
        page.findViewById<EditText>(R.id.passwordId).setText(password)
        return page
    }

    @Test
    fun enableStartsAccessPointWithSavedNameAndKeyAndDisableStopsIt() {
        start(1)
        val page = fill("Cafe AP", "secret99")
        page.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idle()
        val button = page.findViewById<Button>(R.id.enableHotspot)
        click(button)

        assertTrue(accessPoint().apOn)
        val config = accessPoint().startedWith!!
        assertEquals("Cafe AP", config.SSID)
        assertEquals("secret99", config.preSharedKey)
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
        assertEquals("DISABLE", button.text.toString())
        assertEquals(activity.getString(R.string.warning_hotspot_on), page.findViewById<TextView>(R.id.status).text.toString())
        val prefs = Prefs(activity)
        assertEquals(listOf("Cafe AP", "secret99"), listOf(prefs.hotspotName, prefs.hotspotPass))
        assertEquals(1, prefs.hotspotType)

        click(button)
        assertFalse(accessPoint().apOn)
        assertEquals("ENABLE", button.text.toString())

        // The saved values come back when the tab opens again.
        close()
        val again = start(1).let { page<HotspotFragment>() }
        assertEquals("Cafe AP", again.findViewById<EditText>(R.id.hotspotName).text.toString())
        assertEquals(1, again.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
    }

    @Test
    fun nameAndPasswordRulesFollowTheType() {
        start(1)
        var page = fill("", "secret99")
        click(page.findViewById(R.id.enableHotspot))
        assertEquals(activity.getString(R.string.warning_name_match), page.findViewById<EditText>(R.id.hotspotName).error)
        assertFalse(accessPoint().apOn)

        // A WPA-PSK key has 8 to 63 characters.
        page.findViewById<Spinner>(R.id.spinner).setSelection(1)
        idle()
        page = fill("Cafe AP", "abc")
        val button = page.findViewById<Button>(R.id.enableHotspot)
        click(button)
        assertEquals(activity.getString(R.string.warning_password_match), page.findViewById<EditText>(R.id.passwordId).error)
        assertNull(accessPoint().startedWith)
        fill("Cafe AP", "a-twenty-char-phrase")
        click(button)
        assertEquals("a-twenty-char-phrase", accessPoint().startedWith!!.preSharedKey)
        click(button)

        // An open access point needs no password.
        page.findViewById<Spinner>(R.id.spinner).setSelection(0)
        idle()
        fill("Cafe AP", "")
        click(button)
        assertTrue(accessPoint().apOn)
        assertTrue(accessPoint().startedWith!!.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE))
    }
}
