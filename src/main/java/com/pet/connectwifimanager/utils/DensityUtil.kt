package com.pet.connectwifimanager.utils

import android.content.Context

object DensityUtil {
    /**
     * Converts dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
