package com.pet.connectwifimanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.pet.connectwifimanager.fragment.HistoryFragment
import com.pet.connectwifimanager.fragment.HotspotFragment
import com.pet.connectwifimanager.fragment.WifiFragment

import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.io.FileOutputStream

/**
 * The app's start in its host here (README): Robolectric starts the launcher activity, the stand-in
 * radio reports three nearby networks, and each tab is shown in turn; its texts are printed and
 * its picture is written to target/tab-<name>.png. Run with -Dtest=Launcher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher : AppTestBase() {
    private fun show(tab: Int, page: View) {
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(tab)!!.select()
        idle()
        val name = activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.getPageTitle(tab).toString()
        println("== $name tab")
        views(page).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.forEach { println(it.text) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/tab-$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${file.absolutePath}")
    }

    @Test
    fun launch() {
        val wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)
        shadowOf(wifiManager).setScanResults(listOf(
            scanResult("Cafe", "02:00:00:00:00:01", "[ESS]", -45),
            scanResult("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60),
            scanResult("Library", "02:00:00:00:00:03", "[WEP][ESS]", -85)))
        start(0)
        show(0, page<WifiFragment>())

        // Join Home with a password, as a user would, so that the History tab has a network.
        click(rows(page<WifiFragment>()).getChildAt(1).findViewById(R.id.rl_wifi_item))
        (latestDialog().findViewById<FrameLayout>(R.id.customcontent).getChildAt(0) as EditText).setText("home-secret")
        click(latestDialog().findViewById<Button>(R.id.button1))

        // Turn the hotspot on with the name and password that the tab offers.
        click(page<HotspotFragment>().findViewById(R.id.enableHotspot))
        show(1, page<HotspotFragment>())

        Thread.sleep(5500)
        show(2, page<HistoryFragment>())
    }
}
