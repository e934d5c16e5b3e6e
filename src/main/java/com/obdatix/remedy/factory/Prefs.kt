/*
 * Keeps app version, update, database and hotspot settings in one private SharedPreferences file
 * named by Defines.PACKAGE_NAME. Each property reads its key with a default when the key is absent
 * and writes through apply().
 */
package com.obdatix.remedy.factory

import android.content.Context
import android.content.SharedPreferences

import com.pet.connectwifimanager.defines.Defines

class Prefs(context: Context) {

    val PREFS_FILENAME = Defines.PACKAGE_NAME
    val APP_VERSION = "APP_VERSION"
    val NEW_VERSION_CONTENT = "NEW_VERSION_CONTENT"
    val UPDATE_REQUEST = "UPDATE_REQUEST"
    val DATABASE_VERSION = "DATABASE_VERSION"
    val PREFS_HOTSPOST_NAME = "PREFS_HOTSPOST_NAME"
    val PREFS_HOTSPOST_PASS = "PREFS_HOTSPOST_PASS"
    val PREFS_HOTSPOST_TYPE = "PREFS_HOTSPOST_TYPE"

    /**
     * Opened once at construction and shared by every property below.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)

    /**
     * Returns 100, not 0, when nothing has been stored yet.
     */
    var appVersion: Int
        get() = prefs.getInt(APP_VERSION, 100)
        set(value) {
            // apply() updates the in-memory value at once and writes to disk in the background, so
            // a get right after this set sees the new value.
            prefs.edit().putInt(APP_VERSION, value).apply()
        }

    var requestUpdate: Int
        get() = prefs.getInt(UPDATE_REQUEST, 0)
        set(value) {
            prefs.edit().putInt(UPDATE_REQUEST, value).apply()
        }
    var databaseVersion: Int
        get() = prefs.getInt(DATABASE_VERSION, 0)
        set(value) {
            prefs.edit().putInt(DATABASE_VERSION, value).apply()
        }
    var newVersionContent: String?
        get() = prefs.getString(NEW_VERSION_CONTENT, "")
        set(value) {
            // Storing null removes the key, so the getter then returns "".
            prefs.edit().putString(NEW_VERSION_CONTENT, value).apply()
        }

    var hotspotName: String?
        get() = prefs.getString(PREFS_HOTSPOST_NAME, "")
        set(value) {
            prefs.edit().putString(PREFS_HOTSPOST_NAME, value).apply()
        }

    var hotspotPass: String?
        get() = prefs.getString(PREFS_HOTSPOST_PASS, "12345678")
        set(value) {
            prefs.edit().putString(PREFS_HOTSPOST_PASS, value).apply()
        }

    var hotspotType: Int
        get() = prefs.getInt(PREFS_HOTSPOST_TYPE, 0)
        set(value) {
            prefs.edit().putInt(PREFS_HOTSPOST_TYPE, value).apply()
        }
}
