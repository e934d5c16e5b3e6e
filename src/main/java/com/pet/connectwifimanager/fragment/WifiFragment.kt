package com.pet.connectwifimanager.fragment

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.pet.connectwifimanager.MainApplication
import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.adapter.WifiAdapter
import com.pet.connectwifimanager.dialog.MyProgressDialog
import com.pet.connectwifimanager.factory.MyDialogFactory
import com.pet.connectwifimanager.listener.OnConnectListener
import com.pet.connectwifimanager.listener.OnItemPressed
import com.pet.connectwifimanager.model.WifiModel
import com.pet.connectwifimanager.sqlitehelper.WifiHelper

class WifiFragment : Fragment(), OnItemPressed, OnConnectListener {
    private lateinit var wifiManager: WifiManager
    private lateinit var wifiAdapter: WifiAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var sqliteWifiHelper: WifiHelper
    private lateinit var dialogFactory: MyDialogFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wifiManager = activity!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        sqliteWifiHelper = WifiHelper(activity!!)
        dialogFactory = MyDialogFactory(activity!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_wifi, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(activity, 1)
        wifiAdapter = WifiAdapter()
        wifiAdapter.setOnItemClickListener(this)
        recyclerView.adapter = wifiAdapter
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            wifiManager.startScan()
            loadScanResults()
            swipeRefreshLayout.isRefreshing = false
        }
        loadScanResults()
        return view
    }

    private fun loadScanResults() {
        wifiAdapter.setWifiList(wifiManager.scanResults.orEmpty().map {
            WifiModel(
                ssid = it.SSID,
                level = WifiManager.calculateSignalLevel(it.level, 101),
                security = security(it.capabilities),
                mac = it.BSSID
            )
        })
    }

    /**
     * The key management that the capabilities name, in the hotspot spinner's words.
     */
    private fun security(capabilities: String?): String {
        val caps = capabilities ?: ""
        return when {
            caps.contains("WEP") -> "WEP"
            caps.contains("WPA") || caps.contains("PSK") -> "WPA-PSK"
            else -> "OPEN"
        }
    }

    override fun onItemPressed(wifi: WifiModel) {
        if (wifi.security == "OPEN") {
            onConnectListener("", wifi.ssid, wifi.security, wifi.mac)
            return
        }
        val inputPassword = EditText(activity)
        inputPassword.hint = "Password"
        inputPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val listener: OnConnectListener = this
        dialogFactory.showBlankDialog("Wifi: ${wifi.ssid}", inputPassword, View.OnClickListener {
            dialogFactory.dismissDialog()
            listener.onConnectListener(inputPassword.text.toString(), wifi.ssid, wifi.security, wifi.mac)
        })
    }

    override fun onConnectListener(pass: String, name: String, type: String, mac: String) {
        MyProgressDialog.show(activity!!, "", "Connecting to $name")
        val config = WifiConfiguration()
        config.SSID = "\"" + name + "\""
        when (type) {
            "OPEN" -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            "WEP" -> {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.wepKeys[0] = "\"" + pass + "\""
                config.wepTxKeyIndex = 0
            }
            else -> config.preSharedKey = "\"" + pass + "\""
        }
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true)

        val wifi = WifiModel(ssid = name, pass = pass, security = type, mac = mac)
        if (!sqliteWifiHelper.checkWifiHistoryExist(name, pass, mac)) {
            if (sqliteWifiHelper.checkMACExist(mac)) {
                sqliteWifiHelper.updatePassword(wifi)
            } else {
                sqliteWifiHelper.insertWifi(wifi)
            }
        }
        MainApplication.isRefreshItem = true
        MyProgressDialog.dismissDialog()
    }
}
