package com.pet.connectwifimanager

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.pet.connectwifimanager.fragment.HistoryFragment
import com.pet.connectwifimanager.fragment.HotspotFragment
import com.pet.connectwifimanager.fragment.WifiFragment

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val titles = arrayOf("Wi-Fi", "Hotspot", "History")
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        // All three pages stay alive, so History's timer keeps running while another tab shows.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> WifiFragment()
                1 -> HotspotFragment()
                else -> HistoryFragment()
            }

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)

        // Scan results need the location permission on API 23 and later.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= 23 &&
            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 100)
        }
    }
}
