/*
 * Builds the app's dialogs on top of the inherited MyDialogStyle show and dismiss helpers. It
 * offers a loading indicator and a settings panel. The settings panel shows the app version and
 * wires three buttons to a bundled privacy-policy page, a store listing and a share sheet. The
 * store and share actions both build their link from the same string resource plus the package
 * name.
 */
package com.pet.connectwifimanager.factory

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.pet.connectwifimanager.MainApplication
import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.dialog.MyDialogStyle

class MyDialogFactory(context: Context) : MyDialogStyle(context) {
    fun showProgressingLoading() {
        showProgressingLoading(true)
    }

    fun dismissLoading() {
        // The privacy page's back button calls this same inherited dismissDialog.
        dismissDialog()
    }

    fun showSettingDialog() {
        // With a null parent the XML root's layout params are dropped, so MATCH_PARENT is set in
        // code on the next line.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_setting, null)
        rootView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // If the resource reads "Version" and versionName is "1.2", the label shows "Version 1.2".
        val versionText = context.resources.getString(R.string.version) + " " + MainApplication.versionName
        rootView.findViewById<TextView>(R.id.versionAbout).text = versionText

        rootView.findViewById<Button>(R.id.bt_policy).setOnClickListener {
            showPrivacyPolicy()
        }
        rootView.findViewById<Button>(R.id.voteApp).setOnClickListener {
            redirectShop()
        }
        rootView.findViewById<Button>(R.id.shareApp).setOnClickListener {
            shareIt()
        }

        showBlankDialog(rootView)
    }

    private fun showPrivacyPolicy() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.privacy_policy, null)
        rootView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Loads the page from the APK's assets folder, so it needs no network.
        rootView.findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")

        rootView.findViewById<Button>(R.id.btBack).setOnClickListener {
            dismissDialog()
        }

        // Uses the titled overload, unlike the settings panel's untitled showBlankDialog.
        showBlankDialog("Privacy Policy", rootView)
    }

    private fun gotoPolicy() {
        val policyUrl = MainApplication.url_host + "privacy_policy.html"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(policyUrl)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        context.startActivity(intent)
    }

    private fun redirectShop() {
        // Appending the package name, for example com.pet.connectwifimanager, points the link at
        // this app's own listing.
        val url = context.resources.getString(R.string.googledetail) + context.packageName
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
        context.startActivity(intent)
    }

    private fun shareIt() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val shareSub = context.resources.getString(R.string.app_name)
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSub)
        val url = context.resources.getString(R.string.googledetail) + context.packageName
        // Shares the same store link that redirectShop opens.
        intent.putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(intent, ""))
    }
}
