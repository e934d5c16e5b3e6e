/*
 * Names of the wifi_manager table and its columns, used by WifiHelper both inside raw SQL strings
 * and as ContentValues keys.
 */
package com.pet.connectwifimanager.sqlitehelper

import android.provider.BaseColumns

object WifiEntry {
    class WifiEntry : BaseColumns {
        companion object {
            const val TABLE_NAME = "wifi_manager"
            const val COLUMN_ID = "id"
            const val COLUMN_NAME = "name"
            const val COLUMN_PASS = "pass"
            const val COLUMN_TYPE = "type"
            const val COLUMN_MAC = "mac"
        }
    }
}
