/*
 * Wraps one Dialog, built in init with the MyDialogPop theme, a transparent background and no
 * title, and fills it with different layouts on demand. Each show method sets cancelability,
 * inflates a layout into that shared dialog, binds its views and then calls showDialog. Because
 * every show replaces the content view of the same Dialog, a second call swaps the content in
 * place rather than opening another window. Dismissing this dialog also dismisses the
 * MyProgressDialog currently tracked.
 */
package com.pet.connectwifimanager.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.utils.DensityUtil

open class MyDialogStyle(context: Context)  {

    var dialog: Dialog?=null
    var context: Context

    init {
        this.context = context
         dialog =  Dialog(context, POPSTYLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0));
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every dismissal, whether from dismissDialog, a cancel or a button, also hides the shared
        // progress dialog.
        dialog!!.setOnDismissListener { MyProgressDialog.dismissDialog() }
    }


    fun dismissDialog() {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
    }

    private fun showDialog() {
        // Precondition: context must be an Activity, or this cast throws; showing is skipped while
        // the Activity is finishing.
        if (!(context as Activity).isFinishing) {
            dialog!!.show()
        }
    }





    fun showProgressingLoading(cancelable: Boolean)
    {
        dialog!!.setCancelable(cancelable)
        val view = View.inflate(context, R.layout.layout_loading_dialog, null)
        dialog!!.setContentView(view)
        showDialog()

    }





    /**
     * Uses dialog_blank: sets and reveals the title, places the caller's view inside the
     * customcontent frame and binds the single button.
     */
    private fun showBlankDialog(titlestr: String,
                                btntext1: String, listener1: View.OnClickListener,
                                cancelable: Boolean, view: View) {
        dialog!!.setCancelable(cancelable)
        val contentview = View.inflate(context, R.layout.dialog_blank, null)
        dialog!!.setContentView(contentview)

        val title = contentview.findViewById<TextView>(R.id.title)
        val customcontent = contentview.findViewById<FrameLayout>(R.id.customcontent)

        title.text = titlestr
        title.visibility = View.VISIBLE
        // addView throws if view already has a parent, so a view must be detached before it is
        // passed in again.
        customcontent.addView(view)

        val button1 = contentview.findViewById<Button>(R.id.button1)
        button1.setText(btntext1)
        button1.setOnClickListener(listener1)

        showDialog()

    }

    /**
     * Uses dialog_blank_setting: no title or button is bound, only the custom view is added.
     */
    private fun showBlankDialog(cancelable: Boolean, view: View) {
        dialog!!.setCancelable(cancelable)
        val contentview = View.inflate(context, R.layout.dialog_blank_setting, null)
        dialog!!.setContentView(contentview)

        val customcontent = contentview.findViewById<FrameLayout>(R.id.customcontent)

        customcontent.addView(view)

        showDialog()
    }

    fun showBlankDialog(view: View) {
        showBlankDialog(true, view)
    }

    fun showBlankDialog(titlestr: String, view: View) {
        // The default button reads OK and only dismisses, which in turn triggers the
        // progress-dismiss listener.
        showBlankDialog(titlestr, "OK", View.OnClickListener { dismissDialog() }, true, view)
    }

    fun showBlankDialog(titlestr: String, view: View, listener: View.OnClickListener) {
        // The caller's listener replaces the default, so the dialog stays open unless that
        // listener dismisses it.
        showBlankDialog(titlestr, "OK", listener, true, view)
    }



    /**
     * 两个按钮+图标
     */
    protected fun showTwoImageDialog(buffer: StringBuffer,
                                  icon1: Drawable, s1: String,
                                  icon2: Drawable, s2: String,
                                  listener1: View.OnClickListener,
                                  listener2: View.OnClickListener,
                                  cancelable: Boolean)
    {
        dialog!!.setCancelable(cancelable);
        val contentview = View.inflate(context, R.layout.dialog_two_button, null);
        dialog!!.setContentView(contentview);


        val tv = contentview.findViewById<TextView>(R.id.content);
        tv.text = buffer


        val button1 = contentview.findViewById<Button>(R.id.button1) ;
        val button2 = contentview.findViewById<Button>(R.id.button2);
        // Both icons are sized to a 40 dp square in pixels, because setCompoundDrawables draws
        // with the bounds already set.
        icon1.setBounds(0, 0, DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 40f));
        icon2.setBounds(0, 0, DensityUtil.dip2px(context, 40f), DensityUtil.dip2px(context, 40f));
        // Icons go in the top slot, so each sits above its button text.
        button1.setCompoundDrawables(null, icon1,null, null);
        button2.setCompoundDrawables(null, icon2,null, null);
        button1.text = s1
        button2.text = s2
        button1.setOnClickListener(listener1)
        button2.setOnClickListener(listener2)

        showDialog()
    }



    companion object {

        /**
         * Theme passed to the Dialog created in init.
         */
        val POPSTYLE = R.style.MyDialogPop
    }

}
