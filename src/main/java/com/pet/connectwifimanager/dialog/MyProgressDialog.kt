/*
 * Keeps one static progress dialog reference, pd, so any caller can hide or query it without
 * holding the instance. Each show builds a fresh titleless, transparent dialog with a message and
 * a frame animation, then stores it in pd; the shorter overloads fill in cancelable false and no
 * cancel listener. dismissDialog and isProgressShowing act only on the most recently created
 * instance.
 */
package com.pet.connectwifimanager.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.pet.connectwifimanager.R

class MyProgressDialog(context: Context) : Dialog(context) {

    companion object {

        /**
         * Each show overwrites this, so an earlier dialog still on screen is no longer reached by
         * dismissDialog.
         */
        private var pd: MyProgressDialog? = null

        /**
         * 显示进度条提示信息
         *
         * @param title
         * 题目
         * @param message
         * 信息
         */
        fun show(context: Context, title: CharSequence,
                 message: CharSequence): MyProgressDialog {
            return show(context, title, message, false)
        }

        fun show(context: Context, title: CharSequence,
                 message: CharSequence, cancelable: Boolean): MyProgressDialog {
            return show(context, title, message, cancelable, null)
        }

        fun show(context: Context, title: CharSequence,
                 message: CharSequence, cancelable: Boolean,
                 cancelListener: DialogInterface.OnCancelListener?): MyProgressDialog {
            pd = MyProgressDialog(context)

            pd!!.setCancelable(cancelable)
            pd!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val contentView = View.inflate(context,
                    R.layout.progress_dialog, null)
            pd!!.setContentView(contentView)
            pd!!.window!!.setBackgroundDrawable(ColorDrawable(0))
            // 提示信息
            val msgView = contentView
                    .findViewById<TextView>(R.id.progress_text)
            msgView.text = message
            // 动画效果
            val view = contentView
                    .findViewById<ImageView>(R.id.progress)
            view.setBackgroundResource(R.drawable.progress_loading)
            // The cast succeeds only if progress_loading is an animation-list drawable; the
            // animation starts before the dialog is shown.
            val animationDrawable = view.background as AnimationDrawable
            animationDrawable.start()


            pd!!.show()

            // Set after show; a null listener leaves the dialog with no cancel callback.
            pd!!.setOnCancelListener(cancelListener)
            return pd!!
        }

        /**
         * 隐藏对话框
         */
        fun dismissDialog() {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        }

        /**
         * 是否正在显示
         */
        fun isProgressShowing(): Boolean {
            // Stays false when no dialog has been created yet.
            var flag = false
            if (pd != null)
                flag = pd!!.isShowing
            return flag
        }

    }
}
