package com.pet.connectwifimanager

import android.graphics.drawable.AnimationDrawable
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.pet.connectwifimanager.dialog.MyProgressDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTestBase() {
    @Test
    fun startsWithThreeTabs() {
        start(0)
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Wi-Fi", "Hotspot", "History"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun infoShowsVersionAndPrivacyPolicyFromAssets() {
        start(1)
        shadowOf(activity).clickMenuItem(R.id.action_info)
        idle()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Version 1.0", dialog.findViewById<TextView>(R.id.versionAbout).text.toString())

        click(dialog.findViewById<Button>(R.id.voteApp))
        assertEquals(activity.getString(R.string.googledetail) + "com.pet.connectwifimanager", shadowOf(activity).nextStartedActivity.dataString)

        click(dialog.findViewById<Button>(R.id.bt_policy))
        val webView = dialog.findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(activity.assets.open("privacy_policy.html").reader().readText().contains("on this phone only"))

        click(dialog.findViewById<Button>(R.id.btBack))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun progressDialogShowsMessageWithRunningAnimation() {
        start(0)
        MyProgressDialog.show(activity, "", "Connecting to Home")
        val dialog = latestDialog()
        assertEquals("Connecting to Home", dialog.findViewById<TextView>(R.id.progress_text).text.toString())
        assertTrue((dialog.findViewById<ImageView>(R.id.progress).background as AnimationDrawable).isRunning)
        assertTrue(MyProgressDialog.isProgressShowing())

        MyProgressDialog.dismissDialog()
        assertFalse(dialog.isShowing)
        assertFalse(MyProgressDialog.isProgressShowing())
    }
}
