package com.pet.connectwifimanager.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.pet.connectwifimanager.R
import com.pet.connectwifimanager.listener.OnItemHistoryPressed
import com.pet.connectwifimanager.model.WifiModel

class WifiHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listOfWifi: List<WifiModel> = emptyList()

    private var onItemPressed: OnItemHistoryPressed? = null

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setWifiHistoryList(listOfWifi: List<WifiModel>) {
        this.listOfWifi = listOfWifi
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemPressed: OnItemHistoryPressed) {
        this.onItemPressed = onItemPressed
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wifi_history, parent, false)
        return WifiHistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listOfWifi.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates WifiHistoryViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WifiHistoryViewHolder).bindView(listOfWifi[position])
    }

    /**
     * Inner so rows can reach the adapter's listener.
     */
    inner class WifiHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindView(wifiModel: WifiModel) {
            itemView.findViewById<TextView>(R.id.tvSSID).text = "ssid: " + wifiModel.ssid
            itemView.findViewById<TextView>(R.id.tvPass).text = "pass: " + wifiModel.pass

            // All three handlers are reattached on each bind so a recycled row acts on the model
            // it now shows. Until a listener is set, taps do nothing.
            itemView.findViewById<ImageView>(R.id.im_delete).setOnClickListener {
                onItemPressed?.onDeletePressed(wifiModel)
            }

            itemView.findViewById<RelativeLayout>(R.id.rl_wifi_item).setOnClickListener {
                onItemPressed?.onItemPressed(wifiModel)
            }

            itemView.findViewById<ImageView>(R.id.im_share).setOnClickListener {
                onItemPressed?.onSharePressed(wifiModel)
            }
        }
    }
}
