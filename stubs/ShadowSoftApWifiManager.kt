/*
 * Stand-in for the phone's Wi-Fi radio as an access point (a device that Robolectric does not
 * have): a shadow of WifiManager, loaded through src/test/resources/robolectric.properties in the
 * tests and the start. It keeps the access point's on/off state and the configuration that it was
 * started with, for the hidden soft-AP methods that Robolectric's ShadowWifiManager leaves out.
 */
package com.pet.connectwifimanager.stubs

import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWifiManager

@Implements(WifiManager::class)
class ShadowSoftApWifiManager : ShadowWifiManager() {
    var apOn = false
        private set
    var startedWith: WifiConfiguration? = null
        private set

    @Implementation
    protected fun isWifiApEnabled(): Boolean = apOn

    @Implementation
    protected fun startSoftAp(config: WifiConfiguration?): Boolean {
        startedWith = config
        apOn = true
        return true
    }

    @Implementation
    protected fun stopSoftAp(): Boolean {
        val wasOn = apOn
        apOn = false
        return wasOn
    }
}
