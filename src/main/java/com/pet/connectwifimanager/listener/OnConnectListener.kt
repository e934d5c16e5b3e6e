/*
 * Callback that receives the password, name, type and MAC for a connection.
 */
package com.pet.connectwifimanager.listener

interface OnConnectListener {
    fun onConnectListener(pass: String, name: String, type: String, mac: String)
}
