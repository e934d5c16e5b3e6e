/*
 * Callbacks for the press, delete and share actions on one history WifiModel.
 */
package com.pet.connectwifimanager.listener

import com.pet.connectwifimanager.model.WifiModel

interface OnItemHistoryPressed {
    fun onItemPressed(wifi: WifiModel)
    fun onDeletePressed(wifi: WifiModel)
    fun onSharePressed(wifi: WifiModel)
}
