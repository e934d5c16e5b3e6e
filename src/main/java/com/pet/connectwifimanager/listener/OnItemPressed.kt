/*
 * Single callback that receives the WifiModel whose item was pressed.
 */
package com.pet.connectwifimanager.listener

import com.pet.connectwifimanager.model.WifiModel

interface OnItemPressed {
    fun onItemPressed(wifi: WifiModel)
}
