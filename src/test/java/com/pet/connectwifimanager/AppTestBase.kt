package com.pet.connectwifimanager

import android.app.Dialog
import android.net.wifi.ScanResult
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Starts MainActivity as the launcher does and closes it after each test, so that no History
 * timer outlives its test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    private var controller: ActivityController<MainActivity>? = null
    lateinit var activity: MainActivity

    fun start(tab: Int): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller!!.get()
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        idle()
        return activity
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        controller = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    inline fun <reified T : Fragment> page(): View =
        activity.supportFragmentManager.fragments.first { it is T }.view!!

    fun rows(page: View): RecyclerView = page.findViewById<RecyclerView>(R.id.recyclerView).also {
        it.measure(0, 0)
        it.layout(0, 0, 1000, 2000)
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun scanResult(ssid: String, bssid: String, capabilities: String, rssi: Int = -55) = ScanResult().apply {
        SSID = ssid
        BSSID = bssid
        this.capabilities = capabilities
        level = rssi
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Every view under root, depth first. */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()
}
