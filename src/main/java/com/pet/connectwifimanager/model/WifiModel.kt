/*
 * Immutable network record whose defaults allow building one from partial data.
 */
package com.pet.connectwifimanager.model

data class WifiModel(
    val id: Int = 0,
    val ssid: String = "",
    val pass: String = "",
    val level: Int = 0,
    val security: String = "",
    val mac: String = ""
)
