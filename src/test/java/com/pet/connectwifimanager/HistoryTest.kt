package com.pet.connectwifimanager

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.pet.connectwifimanager.fragment.HistoryFragment
import com.pet.connectwifimanager.model.WifiModel
import com.pet.connectwifimanager.sqlitehelper.WifiHelper

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class HistoryTest : AppTestBase() {
    private val helper by lazy { WifiHelper(RuntimeEnvironment.getApplication()) }

    @Before
    fun saveTwoNetworks() {
        helper.insertWifi(WifiModel(ssid = "HomeNet", pass = "home-pass", security = "WPA-PSK", mac = "m1"))
        helper.insertWifi(WifiModel(ssid = "Office", pass = "office-pass", security = "WPA-PSK", mac = "m2"))
    }

    private fun list(): RecyclerView = rows(page<HistoryFragment>())

    private fun shown(): List<String> = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvSSID).text.toString() }
    }

    @Test
    fun rowsCopyShareAndDelete() {
        start(2)
        val row = list().getChildAt(0)
        assertEquals("pass: home-pass", row.findViewById<TextView>(R.id.tvPass).text.toString())
        assertEquals(listOf("ssid: HomeNet", "ssid: Office"), shown())

        click(row.findViewById(R.id.rl_wifi_item))
        val dialog = latestDialog()
        assertEquals("Wifi: HomeNet", dialog.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("home-pass", dialog.findViewById<EditText>(R.id.input_password).text.toString())
        click(dialog.findViewById<Button>(R.id.bt_coppy_pass))
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("home-pass", clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(list().getChildAt(1).findViewById(R.id.im_share))
        val chooser = shadowOf(activity).nextStartedActivity
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("SSID: Office \n PASS: office-pass", sent.getStringExtra(Intent.EXTRA_TEXT))

        click(list().getChildAt(0).findViewById(R.id.im_delete))
        click((latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE))
        assertEquals(2, helper.getListWifi().size)
        click(list().getChildAt(0).findViewById(R.id.im_delete))
        click((latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(listOf("ssid: Office"), shown())
        assertEquals(listOf("Office"), helper.getListWifi().map { it.ssid })
    }

    @Test
    fun searchFiltersBySsidIgnoringCase() {
        start(2)
        val search = views(activity.window.decorView).filterIsInstance<SearchView>().single()
        search.setQuery("oF", false)
        idle()
        assertEquals(listOf("ssid: Office"), shown())
        search.setQuery("", false)
        idle()
        assertEquals(listOf("ssid: HomeNet", "ssid: Office"), shown())
    }

    @Test
    fun deleteAndSearchKeepRowsFromARefresh() {
        start(2)
        helper.insertWifi(WifiModel(ssid = "Cafe", pass = "cafe-pass", security = "OPEN", mac = "m3"))
        (activity.supportFragmentManager.fragments.first { it is HistoryFragment } as HistoryFragment).refreshListHistoryWifi()
        click(list().getChildAt(0).findViewById(R.id.im_delete))
        click((latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals(listOf("ssid: Office", "ssid: Cafe"), shown())
        val search = views(activity.window.decorView).filterIsInstance<SearchView>().single()
        search.setQuery("caf", false)
        idle()
        assertEquals(listOf("ssid: Cafe"), shown())
    }

    @Test
    fun closingTheTabStopsItsTimer() {
        start(2)
        close()
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive } }
        val deadline = System.currentTimeMillis() + 2000
        while (timers().isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(emptyList<Thread>(), timers())
    }
}
