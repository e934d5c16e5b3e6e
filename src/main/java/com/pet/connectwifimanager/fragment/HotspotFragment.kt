/*
 * Builds a screen for setting up and switching the device's Wi-Fi hotspot. initView loads the
 * saved type, name and password from Prefs and sets the button label from HotspotUtils.isApOn. The
 * spinner listener, attached in onStart, stores the chosen type and sets HotspotUtils.spin.
 * onClick reads the button's current label to decide whether to start or stop the hotspot, and an
 * ENABLE click first saves the name and password to both HotspotUtils and Prefs. Prefs is created
 * in onCreate, before onCreateView reads it.
 */
package com.pet.connectwifimanager.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputLayout
import com.pet.connectwifimanager.MainApplication
import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.factory.MyDialogFactory
import com.pet.connectwifimanager.utils.HotspotUtils
import com.obdatix.remedy.factory.Prefs

class HotspotFragment : Fragment(), View.OnClickListener {

    private lateinit var enableHotspot: Button
    private lateinit var hotspotNameText: EditText
    private lateinit var textInputLayout: TextInputLayout
    private lateinit var passwordText: EditText
    private lateinit var spinner: Spinner
    private lateinit var status: TextView
    /**
     * Set only in initView from the hotspot's state at view creation; clicks update the button
     * text, not this flag.
     */
    private var hotspotOn = false
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        prefs = Prefs(activity!!)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_hotspot, container, false)

        initView(rootView)

        return rootView
    }

    override fun onStart() {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?,
                                        position: Int, selectedID: Long) {
                // The spinner position is saved as the type, so Prefs holds 0 for Open and 1 for
                // WPA-PSK, matching the order of the data array in initView.
                prefs.hotspotType = position
                when {
                    "WPA-PSK" == spinner.selectedItem.toString().toUpperCase() -> {
                        HotspotUtils.spin=1
                        textInputLayout.visibility = View.VISIBLE
                        passwordText.visibility = View.VISIBLE
                    }
                    "OPEN" == spinner.selectedItem.toString().toUpperCase() -> {
                        HotspotUtils.spin=0
                        // INVISIBLE rather than GONE keeps the password field's space in the
                        // layout.
                        textInputLayout.visibility = View.INVISIBLE
                        passwordText.visibility = View.INVISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
        super.onStart()
    }

    override fun onClick(v: View) {
        val button = v as Button
        val label = button.text.toString()

        try {
            // On API 23 and later this may open the system settings screen, but the click goes on
            // at once without waiting for the user's answer; any exception is dropped.
            writePermission()
        } catch (e: Exception) {
        }

        // The branch follows the button's visible text, so the string resources for the button
        // must read exactly "DISABLE" and "ENABLE", or the click does nothing.
        if (label == "DISABLE") {
            try {
                HotspotUtils.getApConfiguration(activity)
                HotspotUtils.configApState(activity, false)
            } catch (e: Exception) {
                e.printStackTrace()
                // Returning here leaves the button and status unchanged when stopping the hotspot
                // throws.
                return
            }

            try {
                // The one-second pause comes before the label and status change to the "off"
                // state.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            button.text = resources.getString(R.string.button_enable)
            status.text = resources.getString(R.string.warning_hotspot_off)
        } else if ("ENABLE" == label) {
            try {
                if (hotspotNameText.text.toString() != "") {
                    // An open access point takes no password; a WPA-PSK key has 8 to 63 characters.
                    if (HotspotUtils.spin == 0 || passwordText.text.toString().length in 8..63) {
                        HotspotUtils.hotspotName = hotspotNameText.text.toString()
                        HotspotUtils.password = passwordText.text.toString()
                        // Name and password are saved before the hotspot call, so they stay stored
                        // even if that call throws.
                        prefs.hotspotName = HotspotUtils.hotspotName
                        prefs.hotspotPass = HotspotUtils.password
                        // getApConfiguration() returns the configuration of Hotspot
                        // configApState() turns on the hotspot
                        HotspotUtils.getApConfiguration(activity)
                        HotspotUtils.configApState(activity, true)

                        button.text = resources.getString(R.string.button_disable)
                        status.text = resources.getString(R.string.warning_hotspot_on)
                    } else
                        passwordText.error = resources.getString(R.string.warning_password_match)
                } else {
                    hotspotNameText.error = resources.getString(R.string.warning_name_match)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    // mapping resources to objects
    private fun initView(view: View) {
        // The saved values are read before any view is looked up, so Prefs must already exist from
        // onCreate.
        val hotspotType = prefs.hotspotType
        val hotspotName = prefs.hotspotName
        val hotspotPass = prefs.hotspotPass
        enableHotspot = view.findViewById(R.id.enableHotspot)
        enableHotspot.setOnClickListener(this)

        hotspotNameText = view.findViewById(R.id.hotspotName)
        passwordText = view.findViewById(R.id.passwordId)
        status = view.findViewById(R.id.status)

        hotspotOn = HotspotUtils.isApOn(activity)
        if (hotspotOn) {
            enableHotspot.text = resources.getString(R.string.button_disable)
            status.text = resources.getString(R.string.warning_hotspot_on)
        } else {
            enableHotspot.text = resources.getString(R.string.button_enable)
            status.text = resources.getString(R.string.warning_hotspot_off)
        }

        textInputLayout = view.findViewById(R.id.jugger)
        spinner = view.findViewById(R.id.spinner)
        val data = arrayOf("Open", "WPA-PSK")
        val arrayAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, data)
        spinner.adapter = arrayAdapter
        // The saved type is used as a position into the two-entry array.
        spinner.setSelection(hotspotType)

        // A saved password is restored only together with a non-empty saved name; otherwise both
        // fields get defaults.
        if (hotspotName != null && hotspotName.isNotEmpty()) {
            passwordText.setText(hotspotPass)
            hotspotNameText.setText(hotspotName)
        } else {
            passwordText.setText(resources.getString(R.string.pass_default))
            hotspotNameText.setText(deviceName)
        }
    }

    private fun writePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Checks the WRITE_SETTINGS grant through the application context; 200 is the request
            // code passed with the settings screen intent.
            if (!Settings.System.canWrite(MainApplication.applicationContext())) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + MainApplication.applicationContext().packageName)
                startActivityForResult(intent, 200)
            }
        }
    }

    /**
     * Returns device model name
     */
    private val deviceName: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // Example: manufacturer "acme" with model "acme phone" gives "Acme Phone", but model
            // "x1" gives "Acme x1", because the model is left as it is when the manufacturer is
            // prepended.
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else capitalize(manufacturer) + " " + model
        }

    // Returns the text with the first letter of every word in upper case
    private fun capitalize(s: String): String {
        if (TextUtils.isEmpty(s)) {
            return s
        }
        val chars = s.toCharArray()
        val builder = StringBuilder()
        var capitalizeNext = true
        for (c in chars) {
            // A letter is upper-cased only when whitespace has come before it, or at the start;
            // "9abc" gives "9Abc" and "hello-world foo" gives "Hello-world Foo".
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c))
                capitalizeNext = false
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                builder.append(c)
            }
        }
        return builder.toString()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_info) {
            MyDialogFactory(activity!!).showSettingDialog()
        }
        // Returns true for every item, so the menu event is reported as handled even for items
        // other than action_info.
        return true
    }

}
