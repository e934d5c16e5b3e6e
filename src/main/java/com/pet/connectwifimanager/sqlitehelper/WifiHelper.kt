/*
 * Keeps saved networks in one SQLite table, which is created on first open and dropped and rebuilt
 * on any version change. Each WifiModel maps to a row: ssid goes to name, security goes to type,
 * and SQLite assigns the id. The write methods add rows, delete them by id, or overwrite the rows
 * that match a MAC. The read methods test for an exact name, password and MAC match or for a MAC
 * alone, and getListWifi turns every row back into a WifiModel. Each call gets its database from
 * the helper, and the delete and update methods close it afterwards.
 */
package com.pet.connectwifimanager.sqlitehelper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.pet.connectwifimanager.defines.Defines
import com.pet.connectwifimanager.model.WifiModel

import java.util.ArrayList

class WifiHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        val DATABASE_VERSION = 1
        val DATABASE_NAME = Defines.DATABASE_NAME
        /**
         * The AUTOINCREMENT id means ids of deleted rows are not handed out again. The type column
         * has INTEGER affinity, so a non-numeric security string is kept as text.
         */
        private val SQL_CREATE_ENTRIES_WIFI =
            "CREATE TABLE " + WifiEntry.WifiEntry.TABLE_NAME + " (" +
                    WifiEntry.WifiEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +

                    WifiEntry.WifiEntry.COLUMN_NAME + " VARCHAR," +
                    WifiEntry.WifiEntry.COLUMN_PASS + " VARCHAR," +
                    WifiEntry.WifiEntry.COLUMN_MAC + " VARCHAR," +
                    WifiEntry.WifiEntry.COLUMN_TYPE + " INTEGER" + ")"

        private val SQL_DELETE_ENTRIES_WIFI =
            "DROP TABLE IF EXISTS " + WifiEntry.WifiEntry.TABLE_NAME
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(SQL_CREATE_ENTRIES_WIFI)
    }

    /**
     * Drops the table and rebuilds it empty, so every saved network is lost when DATABASE_VERSION
     * changes.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(SQL_DELETE_ENTRIES_WIFI)
        onCreate(db)
    }

    /**
     * Downgrades take the same drop-and-recreate path instead of the framework default, which
     * throws.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Writes every field except id and level, so SQLite assigns the next id and the level is not
     * stored.
     */
    @Throws(SQLiteConstraintException::class)
    fun insertWifi(wifi: WifiModel) : Boolean {
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(WifiEntry.WifiEntry.COLUMN_NAME, wifi.ssid)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_PASS, wifi.pass)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_MAC, wifi.mac)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_TYPE, wifi.security)
        db.insert(WifiEntry.WifiEntry.TABLE_NAME, null, contentValues)
        return true
    }

    @Throws(SQLiteConstraintException::class)
    fun deleteWifiHistory(id: Int) : Boolean{
        val db = this.writableDatabase
        // The where clause is built from the Int id: id 5 gives "id=5". One matching row yields 1
        // and true; no match yields 0 and false.
        val rowDeleted = db.delete(WifiEntry.WifiEntry.TABLE_NAME, WifiEntry.WifiEntry.COLUMN_ID + "=" + id, null)
        val wasDeleted = rowDeleted >= 1
        // Closing is safe for later calls because the helper's writableDatabase reopens the
        // database on demand.
        db.close()
        return wasDeleted
    }

    /**
     * Rewrites every column of each row whose mac equals wifi.mac. It returns true if at least one
     * row changed and false if no row had that MAC.
     */
    fun updatePassword(wifi: WifiModel): Boolean{
        val db = this.writableDatabase
        val contentValues = ContentValues()
        contentValues.put(WifiEntry.WifiEntry.COLUMN_NAME, wifi.ssid)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_PASS, wifi.pass)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_MAC, wifi.mac)
        contentValues.put(WifiEntry.WifiEntry.COLUMN_TYPE, wifi.security)
        val rowUpdated = db.update(WifiEntry.WifiEntry.TABLE_NAME, contentValues, WifiEntry.WifiEntry.COLUMN_MAC + " = ?", arrayOf(wifi.mac))
        val wasUpdate = rowUpdated >= 1
        db.close()
        return wasUpdate
    }

    fun checkWifiHistoryExist(strName: String, strPass: String, strMAC: String) : Boolean{
        var db:SQLiteDatabase = this.readableDatabase
        var cursor:Cursor
        try {
            // All three values must match exactly. They are bound as arguments, so quotes in a
            // password cannot alter the statement.
            val sql = "select * from " + WifiEntry.WifiEntry.TABLE_NAME + " WHERE " + WifiEntry.WifiEntry.COLUMN_NAME + " = ? AND " + WifiEntry.WifiEntry.COLUMN_PASS + " = ? AND " + WifiEntry.WifiEntry.COLUMN_MAC + " = ?"
            cursor = db.rawQuery(sql, arrayOf(strName, strPass, strMAC))
        }catch (e: SQLiteException){
            e.printStackTrace()
            // A failed query is reported as not found instead of propagating.
            return false
        }
        // One or several matching rows both give true, and the cursor is closed before returning.
        val checkExist = cursor != null && cursor.count > 0
        cursor?.close()
        return checkExist
    }

    fun checkMACExist(mac: String): Boolean{
        var db:SQLiteDatabase = this.readableDatabase
        var cursor:Cursor
        try {
            // Matching on MAC alone finds a network even after its name or password has changed.
            val sql = "select * from " + WifiEntry.WifiEntry.TABLE_NAME + " WHERE " + WifiEntry.WifiEntry.COLUMN_MAC + " = ?"
            cursor = db.rawQuery(sql, arrayOf(mac))
        }catch (e: SQLiteException){
            e.printStackTrace()
            return false
        }
        val checkExist = cursor != null && cursor.count > 0
        cursor?.close()
        return checkExist
    }

    /**
     * Reads every row and builds one WifiModel per row, in the order the query returns them.
     */
    fun getListWifi() : ArrayList<WifiModel> {
        val list = arrayListOf<WifiModel>()
        val db = this.writableDatabase
        val cursor: Cursor
        try {
            cursor = db.rawQuery("select * from " + WifiEntry.WifiEntry.TABLE_NAME, null)
        } catch (c: SQLiteException) {
            // When the query fails, for example because the table is absent, the table is created
            // and an empty list is returned.
            db.execSQL(SQL_CREATE_ENTRIES_WIFI)
            return arrayListOf()
        }

        if (cursor != null) {
            // moveToFirst is false for an empty table, which leaves the list empty.
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast == false) {
                    val id = cursor.getInt(cursor.getColumnIndex(WifiEntry.WifiEntry.COLUMN_ID))
                    val name = cursor.getString(cursor.getColumnIndex(WifiEntry.WifiEntry.COLUMN_NAME))
                    val pass = cursor.getString(cursor.getColumnIndex(WifiEntry.WifiEntry.COLUMN_PASS))
                    val mac = cursor.getString(cursor.getColumnIndex(WifiEntry.WifiEntry.COLUMN_MAC))
                    val type = cursor.getString(cursor.getColumnIndex(WifiEntry.WifiEntry.COLUMN_TYPE))
                    // Level is not stored, so every loaded entry gets the fixed value 99. The type
                    // value is read back as a string into security.
                    list.add(WifiModel(id, name, pass, 99, type, mac))
                    cursor.moveToNext()
                }
            }
            cursor.close()
        }
        return list
    }
}
