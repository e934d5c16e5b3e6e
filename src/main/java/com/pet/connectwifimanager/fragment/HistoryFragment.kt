/*
 * Shows saved Wi-Fi networks in a one-column list loaded from the SQLite helper, plus
 * MainApplication.listHistoryWifi when RootUtil reports a rooted device. Delete edits
 * listWifiHistory and search reads listWifiBackup, and every load points both fields at the same
 * list object. A Timer started in onCreateView checks MainApplication.isRefreshItem every five
 * seconds and reloads the list on the UI thread; onDestroyView cancels it. Adapter callbacks open
 * a password dialog, a share chooser or a delete confirmation.
 */
package com.pet.connectwifimanager.fragment

import android.app.AlertDialog
import android.app.SearchManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.textfield.TextInputEditText
import com.pet.connectwifimanager.MainApplication
import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.adapter.WifiHistoryAdapter
import com.pet.connectwifimanager.factory.MyDialogFactory
import com.pet.connectwifimanager.listener.OnItemHistoryPressed
import com.pet.connectwifimanager.model.WifiModel
import com.pet.connectwifimanager.sqlitehelper.WifiHelper
import com.pet.connectwifimanager.utils.RootUtil

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class HistoryFragment : Fragment(), OnItemHistoryPressed {
    private lateinit var recyclerView: RecyclerView
    private lateinit var wifiAdapter: WifiHistoryAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Full list that delete removes items from; refreshListHistoryWifi replaces it.
     */
    private var listWifiHistory: ArrayList<WifiModel> = ArrayList()

    private lateinit var sqliteWifiHelper: WifiHelper
    /**
     * Stays null if the system gives no clipboard service, and copying then skips setPrimaryClip.
     */
    private var myClipboard: ClipboardManager? = null
    private var myClip: ClipData? = null
    private lateinit var dialogFactory: MyDialogFactory
    /**
     * Created in onCreateView, so onDestroyView relies on a view having been created first.
     */
    private lateinit var timer: Timer
    /**
     * Unfiltered source for loadQuery, and what it shows again when the query is empty or blank.
     * Because it is the same object as listWifiHistory, a delete also drops the item from it.
     */
    private var listWifiBackup: ArrayList<WifiModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment never receives onCreateOptionsMenu, and the search and
        // info items would not appear.
        setHasOptionsMenu(true)
        // onCreate runs after the fragment is attached, which is what these activity!! calls
        // depend on.
        sqliteWifiHelper = WifiHelper(activity!!)
        dialogFactory = MyDialogFactory(activity!!)
        myClipboard =
            activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_history, container, false)
        listWifiHistory = sqliteWifiHelper.getListWifi()
        //Add the history kept by the application on rooted devices
        if (RootUtil.isDeviceRooted()) {
            listWifiHistory.addAll(MainApplication.listHistoryWifi)
        }
        // This copies the reference, not the items.
        listWifiBackup = listWifiHistory
        recyclerView = view.findViewById(R.id.recyclerView)
        // A span count of 1 makes the grid a single column.
        recyclerView.layoutManager = GridLayoutManager(activity, 1)
        wifiAdapter = WifiHistoryAdapter()
        wifiAdapter.setOnItemClickListener(this)
        recyclerView.adapter = wifiAdapter
        wifiAdapter.setWifiHistoryList(listWifiHistory)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light
        )

        // The reload runs synchronously, so the spinner can be turned off right after it.
        swipeRefreshLayout.setOnRefreshListener {
            refreshListHistoryWifi()
            swipeRefreshLayout.isRefreshing = false
        }

        timer = Timer()
        // The first run is immediate (delay 0), then it repeats every 5000 ms on the Timer's own
        // thread. That is why the reload is posted with runOnUiThread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                // This runs on every tick, even when no reload is requested.
                dialogFactory.dismissLoading()
                if (MainApplication.isRefreshItem) {
                    // Clearing the flag before posting means one request causes one reload. If the
                    // fragment is detached, activity is null and that request is dropped.
                    MainApplication.isRefreshItem = false
                    val activity = activity
                    activity?.runOnUiThread(Runnable
                    {
                        refreshListHistoryWifi()
                    }
                    )
                }
            }
        }, 0, 5000)
        swipeRefreshLayout.isRefreshing = false
        return view
    }

    override fun onDestroyView() {
        // A timer left running would take the next refresh request from the new view.
        timer.cancel()
        super.onDestroyView()
    }

    /**
     * The rebuilt list goes to the adapter and to listWifiHistory and listWifiBackup, so search and
     * delete work on it.
     */
    fun refreshListHistoryWifi() {
        val listWifi: ArrayList<WifiModel> = sqliteWifiHelper.getListWifi()
        if (RootUtil.isDeviceRooted()) {
            listWifi.addAll(MainApplication.listHistoryWifi)
        }
        listWifiHistory = listWifi
        listWifiBackup = listWifi
        wifiAdapter.setWifiHistoryList(listWifi)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        // searchable configuration
        val item = menu.findItem(R.id.action_search)
        val searchView = item?.actionView as androidx.appcompat.widget.SearchView
        val searchManager = activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        // Opening the search field shows the full list.
        searchView.setOnSearchClickListener {
            loadQuery("")
        }
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Any non-empty submitted text filters, and empty text restores the full list.
            // Returning false leaves the default submit handling to SearchView.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    if (query.isNotEmpty()) {
                        loadQuery(query)
                    }
                    if (query.isEmpty()) {
                        loadQuery("")
                    }
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    // Typing filters only from two characters on. A single character leaves the
                    // previous list in place, and clearing the text restores the full list.
                    if (newText.length > 1) {
                        loadQuery(newText)
                    }
                    if (newText.isEmpty()) {
                        loadQuery("")
                    }
                }
                return false
            }
        })

        // Returning false lets SearchView clear and collapse itself as usual.
        searchView.setOnCloseListener(androidx.appcompat.widget.SearchView.OnCloseListener { false })
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun loadQuery(title: String) {
        val listWifi: MutableList<WifiModel> = arrayListOf()
        // isNotBlank already excludes the empty string, so a query of only spaces also shows the
        // full list.
        if (title.isNotEmpty() && title.isNotBlank()) {
            for (wifi in listWifiBackup) {
                val query = title.toLowerCase()
                val ssid = wifi.ssid.toLowerCase()
                // The match is a case-insensitive substring test. For example, the query "Home"
                // becomes "home" and matches the SSID "MyHome_5G", because "myhome_5g" contains it
                // at index 2.
                if (ssid.indexOf(query) > -1) {
                    // The match is added as a new WifiModel.
                    listWifi.add(
                        WifiModel(
                            wifi.id,
                            wifi.ssid,
                            wifi.pass,
                            wifi.level,
                            wifi.security,
                            wifi.mac
                        )
                    )
                }
            }
            wifiAdapter.setWifiHistoryList(listWifi)
        } else {
            wifiAdapter.setWifiHistoryList(listWifiBackup)
        }

        // This runs after either branch, so the adapter redraws whichever list was set.
        wifiAdapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            MyDialogFactory(activity!!).showSettingDialog()
        }
        // Returning true for every item marks all menu selections as handled here, not only
        // action_info.
        return true
    }

    override fun onDeletePressed(wifi: WifiModel) {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage("Are you sure to delete this item?")
        builder.setPositiveButton("YES") { dialog, which ->
            dialog.dismiss()
            // The row is deleted in the database by id, then dropped from the in-memory list so
            // the view updates without a reload.
            sqliteWifiHelper.deleteWifiHistory(wifi.id)
            listWifiHistory.remove(wifi)
            // The adapter is given the whole listWifiHistory here, even when a search filter was
            // showing.
            wifiAdapter.setWifiHistoryList(listWifiHistory)
        }
        builder.setNegativeButton(
            "NO"
        ) { dialog, which -> dialog.dismiss() }
        val alert = builder.create()
        alert.setCancelable(true)
        alert.show()
    }

    override fun onItemPressed(wifi: WifiModel) {
        alertCustom(wifi.ssid, wifi.pass, wifi.security, wifi.mac)
    }

    override fun onSharePressed(wifi: WifiModel) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // The shared text has two lines: the SSID, then the password.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "SSID: ${wifi.ssid} \n PASS: ${wifi.pass}")
        sendIntent.type = "text/plain"
        // The empty string gives the chooser no title.
        activity!!.startActivity(Intent.createChooser(sendIntent, ""))
    }

    private fun alertCustom(name: String?, pass: String?, type: String?, mac: String?) {
        val builder = AlertDialog.Builder(activity)
        val view: View =
            layoutInflater.inflate(R.layout.dialog_connect_wifi_history, null)
        val txtTitle = view.findViewById<TextView>(R.id.title)
        val inputPassword = view.findViewById<TextInputEditText>(R.id.input_password )
        val btCopyPassword: Button = view.findViewById<Button>(R.id.bt_coppy_pass)
        txtTitle.text = "Wifi: $name"
        // Disabling the field makes the password read-only, while the copy button still reads its
        // text.
        inputPassword!!.isEnabled = false
        inputPassword.setText(pass)
        builder.setView(view)
        builder.setCancelable(true)
        val dialogShow: AlertDialog = builder.create()
        dialogShow.show()
        dialogShow.setCancelable(true)
        btCopyPassword.setOnClickListener {
            dialogShow.dismiss()
            var textPass = inputPassword.text.toString()
            // When the stored password is empty, the field's hint is copied instead.
            if (textPass.isEmpty()) {
                textPass = inputPassword.hint.toString()
            }
            myClip = ClipData.newPlainText("text", textPass)
            if (myClipboard != null) {
                myClipboard!!.setPrimaryClip(myClip!!)
            }
            Toast.makeText(activity, "Password Copied", Toast.LENGTH_SHORT).show()
        }
    }
}
